/*
 * Shows the speed settings for one blind and lets the user edit its manual or timer speed.
 * BlindSpeedUI reports a chosen speed type and its options by setting a nullable pair, and while
 * that pair is set, BlindSettingsBottomSheet is shown with the matching command. Saving writes the
 * options into the blind and sends SetSpeedClick to the view model; saving or dismissing clears
 * the pair, which removes the sheet. Both composables share one sheet state.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.activity.compose.BackHandler
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.result.ResultBackNavigator
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindSpeedOptions
import nl.rendalio.bliss.models.BlindSpeedType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.MultiConnectEvent
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.LocalIsDarkTheme
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindSettingsBottomSheet
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindSpeedUI

/**
 * Navigation destination Composable function for blind speed settings.
 */
@BlindSettingsNavGraph
@Composable
fun SettingsBlindSpeedScreen(
    resultNavigator: ResultBackNavigator<Blind>,
    model: MultiConnectViewModel = hiltViewModel(),
    blind: Blind
) {
    val context = LocalContext.current
    // Null means no sheet is shown; the destructured setter is passed as is to BlindSpeedUI as its
    // selection callback.
    val (bottomSheetData, setBottomSheetData) = remember { mutableStateOf<Pair<BlindSpeedType, BlindSpeedOptions>?>(null) }
    val isDarkTheme = LocalIsDarkTheme.current

    // Because every requested state change is refused, the sheet cannot be swiped away, and it
    // disappears only when bottomSheetData is cleared.
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
        confirmValueChange = { false } // disable slide down
    )

    // Registered but not enabled, so system back is not intercepted
    BackHandler(enabled = false) { resultNavigator.navigateBack(blind) }

    // onCheckSpeed sends CheckSpeedClick first and then starts RoomControlActivity with a one-item
    // list holding this blind.
    BlindSpeedUI(
        isDarkTheme = isDarkTheme,
        onCloseClick = { resultNavigator.navigateBack(blind) },
        onCheckSpeed = {
            model.onEvent(MultiConnectEvent.CheckSpeedClick(blind))
            val intent = RoomControlActivity.newIntentMultiBlinds(listOf(blind), context)
            context.startActivity(intent)
        },
        blind = blind,
        sheetState = bottomSheetState,
        onSelectCommand = setBottomSheetData,
    )

    if (bottomSheetData != null) {
        BlindSettingsBottomSheet(
            model = model,
            sheetState = bottomSheetState,
            value = when (bottomSheetData.first) {
                // For example, choosing TIMER opens the sheet with timerCommand from the chosen
                // options as its value.
                BlindSpeedType.MANUAL -> bottomSheetData.second.manualCommand
                BlindSpeedType.TIMER -> bottomSheetData.second.timerCommand
            },
            title = stringResource(R.string.drawer_settingSpeedHeader),
            body = stringResource(R.string.drawer_settingSpeedTitle),
            selectedBlinds = listOf(blind),
            onSave = {
                when (bottomSheetData.first) {
                    BlindSpeedType.MANUAL -> {
                        // The blind is changed in place, so the same instance that is later
                        // returned by navigateBack already carries the new speed.
                        blind.speed.manual = bottomSheetData.second
                        model.onEvent(MultiConnectEvent.SetSpeedClick(blind))
                    }
                    BlindSpeedType.TIMER -> {
                        blind.speed.timer = bottomSheetData.second
                        model.onEvent(MultiConnectEvent.SetSpeedClick(blind))
                    }
                    else -> {}
                }
                setBottomSheetData(null)
            },
            onDismissRequest = remember(setBottomSheetData) {
                {
                    // Remembering the lambda, keyed on the setter, keeps the same instance across
                    // recompositions.
                    setBottomSheetData(null)
                }
            }
        )
    }
}
