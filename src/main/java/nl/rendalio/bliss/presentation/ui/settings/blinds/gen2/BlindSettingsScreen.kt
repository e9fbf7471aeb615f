/*
 * Shows the settings page for one blind and wires its actions to navigation, an activity result
 * and a delete-favourite flow. BlindSettingsScreen collects the blind, room name and delete-dialog
 * flag from BlindSettingsViewModel. Results coming back from the favourite-position activity, the
 * name screen and the speed screen are all passed to updateBlind. The delete flow runs in a fixed
 * order: a confirm dialog driven by the view model, then a bottom sheet that sends the delete
 * command through MultiConnectViewModel, then favoritePositionDeleted. BlindSettingsScreenUI only
 * lays out the card and button lists it is given.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemTitle
import nl.rendalio.bliss.presentation.ui.designsystem.navigationButtons
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.BlindCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.destinations.AdvancedSettingsScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameSettingsScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RemoteScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SettingsBlindSpeedScreenDestination
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindSettingsBottomSheet
import nl.rendalio.bliss.presentation.ui.setup.gen2.blindFavoritePositionText
import nl.rendalio.bliss.presentation.ui.setup.gen2.rememberBlindSpeedStatus
import nl.rendalio.bliss.presentation.util.defaultNameWithDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType
import nl.rendalio.bliss.presentation.util.name

/**
 * Gathers state and callbacks for one blind's settings, builds the button lists, and shows the
 * confirm dialog and bottom sheet on top of BlindSettingsScreenUI. The name and speed screens
 * return an edited Blind through the two ResultRecipient parameters.
 */
@BlindSettingsNavGraph(start = true)
@Destination
@Composable
fun BlindSettingsScreen(
    navigator: DestinationsNavigator,
    viewModel: BlindSettingsViewModel,
    multiViewModel: MultiConnectViewModel,
    onNavigationClicked: () -> Unit,
    blindEditNameResultRecipient: ResultRecipient<BlindNameSettingsScreenDestination, Blind>,
    blindSpeedResultRecipient: ResultRecipient<SettingsBlindSpeedScreenDestination, Blind>,
) {
    val context = LocalContext.current
    // Every list and lambda below reads this value, so a new blind from updateBlind reaches them
    // on the next recomposition.
    val blind by viewModel.blind.collectAsStateWithLifecycle()
    val roomName by viewModel.roomName.collectAsStateWithLifecycle()
    val showDeleteDialogPopUp by viewModel.showDeleteDialogPopUp.collectAsStateWithLifecycle()
    // The lambda accepts every requested sheet state change, so swipes and taps can always move or
    // hide the sheet.
    val sheetState = rememberModalBottomSheetState(confirmValueChange = { true })
    // rememberSaveable keeps the sheet open across configuration changes, unlike the dialog flag,
    // which the view model holds.
    var bottomSheetVisible by rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Activity result for setting the favorite position in RoomControlActivity
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // The blind is updated only when the result is RESULT_OK, an intent is present and the
        // extra under this key is a Blind. Any other result is ignored.
        result.data?.getSerializableExtra(
            "requestFavoritePositionBlind"
        )?.let {
            if (it is Blind) viewModel.updateBlind(it)
        }
    }


    // Handle blind edit name result from navigation
    blindEditNameResultRecipient.onNavResult { result ->
        when (result) {
            // Backing out of the name screen leaves the current blind as it is.
            NavResult.Canceled -> {
                /* empty */
            }
            is NavResult.Value -> {
                viewModel.updateBlind(result.value)
            }
        }
    }

    // Handle blind speed result from navigation
    blindSpeedResultRecipient.onNavResult { result ->
        when (result) {
            // Backing out of the speed screen leaves the current blind as it is.
            NavResult.Canceled -> {
                /* empty */
            }
            is NavResult.Value -> {
                viewModel.updateBlind(result.value)
            }
        }
    }

    // Pre-compute strings for buttons
    val button1Text = stringResource(R.string.blindPreview_setFavoritePosition)
    // This is resolved during composition, outside the remember below, because it is a composable
    // call and cannot run inside that block.
    val button1ValueString = blindFavoritePositionText(blind)

    val button2Text = stringResource(R.string.settings_deleteFavouritePositionTitle)

    val button3Text = stringResource(R.string.blindPreview_setBlindSpeed)
    val timer = blind.speed.timer
    val manual = blind.speed.manual
    // A speed subtitle appears only when both the timer and the manual setting are set. If either
    // is null, the button has no subtitle.
    val blindSpeedStatusText = if (timer != null && manual != null) {
        rememberBlindSpeedStatus(
            timer.name(context),
            manual.name(context)
        )
    } else {
        null
    }
    // This is rebuilt only when blind changes, so the favourite subtitle, the speed subtitle and
    // the captured blind stay in step with it. Strings computed in the same pass are captured as
    // they were at that moment.
    val gen2NavigationButtons = remember(blind) {
        listOf(
            AppCardListItemDefaultData(
                title = button1Text,
                subtitle = button1ValueString,
                onClick = {
                    launcher.launch(
                        RoomControlActivity.newIntentSetFavoritePosition(blind, context)
                    )
                }
            ),
            if (blind.hasFavoritePosition) {
                // This entry exists only while the blind has a favourite position. Otherwise the
                // slot is null and BlindSettingsScreenUI drops it with filterNotNull. Its click
                // only raises the confirm dialog and deletes nothing.
                AppCardListItemDefaultData(
                    title = button2Text,
                    trailingIcon = null,
                    onClick = { viewModel.showConfirmDeleteFavoriteDialog(true) }
                )
            } else null,
            AppCardListItemDefaultData(
                title = button3Text,
                subtitle = blindSpeedStatusText,
                onClick = {
                    navigator.navigate(SettingsBlindSpeedScreenDestination(blind = blind))
                }
            )
        )
    }


    val title = stringResource(id = R.string.remote_step0Title)
    val blindAdvanced = stringResource(R.string.settings_blindAdvanced)

    // remember has no key here, so this list and the blind and roomName its lambdas capture are
    // built once. After that the list is reused across recompositions.
    val additionalSettingsButtons = remember {
        listOf(
            AppCardListItemDefaultData(
                title = title,
                onClick = { navigator.navigate(RemoteScreenDestination(blind = blind, roomName = roomName)) }
            ),
            AppCardListItemDefaultData(
                title = blindAdvanced,
                onClick = { navigator.navigate(AdvancedSettingsScreenDestination(blind = blind, roomName = roomName)) }
            )
        )
    }

    // This is an Int handed to BlindCard as its icon.
    val blindIcon = blind.type.getIconForBlindType()

    BlindSettingsScreenUI(
        blind = blind,
        blindIcon = blindIcon,
        gen2NavigationButtons = gen2NavigationButtons,
        additionalSettingsButtons = additionalSettingsButtons,
        onBlindNameEdit = { navigator.navigate(BlindNameSettingsScreenDestination(blind = blind, roomName = roomName)) },
        onNavigationClicked = onNavigationClicked
    )

    // Step one of the delete flow. Both buttons clear the view-model flag first. Only the positive
    // button then opens the bottom sheet. The sheet flag is local, so the dialog and the sheet
    // never show at the same time through this path.
    if (showDeleteDialogPopUp) {
        val title = stringResource(R.string.settings_deleteFavouritePositionTitle)
        val message = stringResource(R.string.settings_deleteFavouritePositionDesc)
        val buttonPositive = stringResource(R.string.default_delete)
        val buttonNegative = stringResource(R.string.default_cancel)
        // The first argument is passed as true and the dialog's presence is controlled by the if
        // around it.
        AppDialog(
            true,
            title = title,
            description = message,
            buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
            negativeButtonText = buttonNegative,
            positiveButtonText = buttonPositive,
            onNegativeButtonClick = {
                viewModel.showConfirmDeleteFavoriteDialog(false)
            },
            onPositiveButtonClick = {
                viewModel.showConfirmDeleteFavoriteDialog(false)
                bottomSheetVisible = true
            }
        )
    }

    // Step two of the delete flow. The sheet sends gen2DeleteFavoritePosition to a list holding
    // only this blind. The view model is told of the deletion only in onSave, so dismissing the
    // sheet leaves the favourite-position state unchanged.
    if (bottomSheetVisible) {
        val title = stringResource(R.string.settings_bottomSheet_deleteFavouritePositionTitle)
        val statusText = stringResource(R.string.settings_bottomSheet_deleteFavouritePositionStatus)
        BlindSettingsBottomSheet(
            model = multiViewModel,
            sheetState = sheetState,
            value = BlissCommands.gen2DeleteFavoritePosition,
            title = title,
            body = statusText,
            selectedBlinds = listOf(blind),
            onSave = {
                viewModel.favoritePositionDeleted()
                bottomSheetVisible = false
            },
            onDismissRequest = {
                bottomSheetVisible = false
            }
        )
    }
}

/**
 * Stateless layout: it holds no state and only draws what it receives, so callers decide which
 * buttons exist and what their clicks do. gen2NavigationButtons may contain nulls, and they are
 * filtered out here.
 */
@Composable
fun BlindSettingsScreenUI(
    blind: Blind,
    blindIcon: Int,
    gen2NavigationButtons: List<AppCardListItemDefaultData?>,
    additionalSettingsButtons: List<AppCardListItemDefaultData>,
    onBlindNameEdit: () -> Unit,
    onNavigationClicked: () -> Unit
) {
    val context = LocalContext.current
    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.settings_blindTitle),
        onNavigationClicked = onNavigationClicked
    ) {
        // weight(1f) lets the list take the remaining space in the scaffold's content and scroll
        // within it.
        LazyColumn(modifier = Modifier.weight(1f)) {
            item {
                // The card's roomName slot shows the blind type's default name with its direction,
                // not the room name. Tapping the card opens name editing.
                BlindCard(
                    icon = blindIcon,
                    blindName = blind.name,
                    roomName = blind.type.defaultNameWithDirection(context),
                    onClick = onBlindNameEdit
                )
            }

            // The favourite and speed buttons are listed only for second-generation motors. Other
            // blinds show only the header and buttons that follow.
            if (blind.motorType.getGeneration() == MotorTypeGeneration.SECOND) {
                item {
                    AppCardListItemTitle(
                        text = stringResource(id = R.string.remote_additionalSettings)
                    )
                }
                navigationButtons(gen2NavigationButtons.filterNotNull())
            }
            // This header uses the same string resource as the one in the second-generation
            // section.
            item {
                AppCardListItemTitle(
                    text = stringResource(id = R.string.remote_additionalSettings)
                )
            }
            navigationButtons(additionalSettingsButtons)
        }
    }
}


@Composable
@PreviewLightDark
fun BlindSettingsScreenPreview() {
    // The preview renders only placeholder text inside the theme, not the real screen, because the
    // screen needs view models and a navigator.
    HDTheme("") {
        Text(text = "Not Working")
    }
}
