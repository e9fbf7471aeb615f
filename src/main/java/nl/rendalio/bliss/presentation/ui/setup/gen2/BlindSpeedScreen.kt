/*
 * Lets the user choose a speed option for one blind in two groups, timer-driven and manual, and
 * confirm the choice in a bottom sheet before it is applied. BlindSpeedScreen holds the pending
 * choice as a nullable pair of speed type and option. BlindSpeedUI renders the option cards and,
 * when one is tapped, sets that pair and shows the sheet. While the pair is non-null the screen
 * composes the sheet. Saving writes the option onto the blind's speed and sends SetSpeedClick to
 * the view model; both save and dismiss clear the pair. Back and close return the blind to the
 * caller through the result navigator.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.launch
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindSpeedOptions
import nl.rendalio.bliss.models.BlindSpeedType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.MultiConnectEvent
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemTitle
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppRadioButtonCard
import nl.rendalio.bliss.presentation.ui.designsystem.CheckBoxListItem
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.LocalIsDarkTheme
import nl.rendalio.bliss.presentation.ui.navigation.BlindSetupNavGraph
import nl.rendalio.bliss.presentation.util.icon
import nl.rendalio.bliss.presentation.util.name

@BlindSetupNavGraph
@Composable
fun BlindSpeedScreen(
    resultNavigator: ResultBackNavigator<Blind>,
    model: MultiConnectViewModel = hiltViewModel(),
    blind: Blind,
) {
    val context = LocalContext.current
    // Destructured state holding the current value and its setter; null means no choice is pending
    // and no sheet is composed.
    val (nextCommand, onSelectCommand) = remember {
        mutableStateOf<Pair<BlindSpeedType, BlindSpeedOptions>?>(null)
    }

    val isDarkTheme = LocalIsDarkTheme.current

    // The sheet can only be closed through its own save / dismiss callbacks
    val bottomSheetState = rememberModalBottomSheetState(
        confirmValueChange = { false },
    )
    // System back returns the blind itself as the result, including any speed field changed by an
    // earlier save.
    BackHandler {
        resultNavigator.navigateBack(blind)
    }

    // The check-speed action sends CheckSpeedClick first, then starts RoomControlActivity with a
    // list holding only this blind.
    BlindSpeedUI(
        isDarkTheme,
        onCloseClick = {
            resultNavigator.navigateBack(blind)
        },
        onCheckSpeed = {
            model.onEvent(MultiConnectEvent.CheckSpeedClick(blind))
            context.startActivity(
                RoomControlActivity.newIntentMultiBlinds(
                    listOf(blind),
                    context,
                ),
            )
        },
        blind,
        bottomSheetState,
        onSelectCommand,
    )
    // The sheet exists only while a choice is pending; setting the pair back to null removes it
    // from composition.
    if (nextCommand != null) {
        val title = stringResource(R.string.drawer_settingSpeedHeader)
        val body = stringResource(R.string.drawer_settingSpeedTitle)
        // The sheet shows the command that matches the chosen group: picking a TIMER card with
        // option X passes X.timerCommand, and a MANUAL card passes X.manualCommand.
        val value = when (nextCommand.first) {
            BlindSpeedType.MANUAL -> nextCommand.second.manualCommand
            BlindSpeedType.TIMER -> nextCommand.second.timerCommand
        }
        val selectedBlinds = listOf(blind)
        // Save assigns the option directly on the blind's speed object and sends the same
        // SetSpeedClick event for either group; the groups differ only in which field is written.
        // The pending choice is cleared afterwards so the sheet leaves composition.
        val onSave = {
            when (nextCommand.first) {
                BlindSpeedType.MANUAL -> {
                    blind.speed.manual = nextCommand.second
                    model.onEvent(MultiConnectEvent.SetSpeedClick(blind))
                }

                BlindSpeedType.TIMER -> {
                    blind.speed.timer = nextCommand.second
                    model.onEvent(MultiConnectEvent.SetSpeedClick(blind))
                }
            }
            onSelectCommand(null)
        }
        // Remembered with the setter as key so the dismiss lambda keeps the same identity across
        // recompositions.
        val onDismissRequest = remember(onSelectCommand) { { onSelectCommand(null) } }

        BlindSettingsBottomSheet(
            model = model,
            sheetState = bottomSheetState,
            value = value,
            title = title,
            body = body,
            selectedBlinds = selectedBlinds,
            onSave = onSave,
            onDismissRequest = onDismissRequest,
        )
    }
}

@Composable
fun BlindSpeedUI(
    isDarkTheme: Boolean,
    onCloseClick: () -> Unit,
    onCheckSpeed: () -> Unit,
    blind: Blind,
    sheetState: SheetState,
    onSelectCommand: (Pair<BlindSpeedType, BlindSpeedOptions>) -> Unit,
) {
    val context = LocalContext.current

    val coroutine = rememberCoroutineScope()
    // Builds one card item per BlindSpeedOptions value in enum order, checked where it equals
    // blind.speed.timer. Only that field is a key, so context and isDarkTheme are read when the
    // list is rebuilt, not on every recomposition.
    val timerOptions =
        remember(blind.speed.timer) {
            BlindSpeedOptions.values().map {
                CheckBoxListItem(
                    title = it.name(context),
                    isChecked = blind.speed.timer == it,
                    leadingIcon = it.icon(isDarkTheme),
                )
            }
        }
    // Same construction for the manual group, keyed on blind.speed.manual.
    val manualOptions =
        remember(blind.speed.manual) {
            BlindSpeedOptions.values().map {
                CheckBoxListItem(
                    title = it.name(context),
                    isChecked = blind.speed.manual == it,
                    leadingIcon = it.icon(isDarkTheme),
                )
            }
        }

    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.setSpeed_title),
        isScrollable = false,
        navigationIcon = {
            AppIconButton(
                onClick = onCloseClick,
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary,
            )
        },
        bottomBar = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.setSpeed_checkSpeed),
                onClick = onCheckSpeed,
            )
        },
        content = {
            LazyColumn(
                Modifier.weight(1f),
            ) {
                // Heading row placed above the timer-driven options.
                item {
                    AppCardListItemTitle(text = stringResource(R.string.setSpeed_autoMoveRow))
                }
                // The card's index is mapped back to its option with
                // BlindSpeedOptions.values()[index]. This is valid because timerOptions was built
                // from the same values() list in the same order.
                items(timerOptions.size) { index ->
                    AppCardListItem(index = index, itemsCount = timerOptions.size) { cardShape ->
                        val item = timerOptions[index]
                        // Tapping any card, including the one already checked, records the pair
                        // and opens the sheet. show() suspends, so it is launched in the
                        // remembered composition scope.
                        AppRadioButtonCard(
                            title = item.title,
                            isChecked = item.isChecked,
                            leadingIcon = item.leadingIcon,
                            shape = cardShape,
                            onCheckedChange = {
                                onSelectCommand(
                                    Pair(
                                        BlindSpeedType.TIMER,
                                        BlindSpeedOptions.values()[index],
                                    ),
                                )
                                coroutine.launch {
                                    sheetState.show()
                                }
                            },
                        )
                    }
                }
                // Heading row separating the manual options from the timer group above.
                item {
                    AppCardListItemTitle(text = stringResource(R.string.setSpeed_manMove))
                }
                // Mirrors the timer group: the index maps to the same enum position, and the pair
                // uses the MANUAL type.
                items(manualOptions.size) { index ->
                    AppCardListItem(index = index, itemsCount = manualOptions.size) { cardShape ->
                        val item = manualOptions[index]
                        AppRadioButtonCard(
                            title = item.title,
                            isChecked = item.isChecked,
                            leadingIcon = item.leadingIcon,
                            shape = cardShape,
                            onCheckedChange = {
                                onSelectCommand(
                                    Pair(
                                        BlindSpeedType.MANUAL,
                                        BlindSpeedOptions.values()[index],
                                    ),
                                )
                                coroutine.launch {
                                    // Same suspend call as the timer group, so the sheet opens
                                    // whichever group was tapped.
                                    sheetState.show()
                                }
                            },
                        )
                    }
                }
            }
        },
    )
}

/**
 * Preview wraps empty content in HDTheme, so it shows no part of BlindSpeedUI.
 */
@Composable
fun BlindSpeedUIPreview() {
    HDTheme("") {
    }
}
