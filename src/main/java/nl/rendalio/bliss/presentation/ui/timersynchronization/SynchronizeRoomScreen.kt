/*
 * Drives the room synchronization screen: an entry composable hands the room to a view model once
 * and passes its state and event handler to a stateless UI. The UI lists every blind with an icon
 * for its synchronization status. It also shows at most one dialog, chosen by the state's
 * visibleDialog, and a bottom sheet for blinds that are connecting or failed to connect. Clicks in
 * dialogs and sheets go back as SynchronizeRoomUIEvent values through onEvent, while leaving the
 * screen is left to the caller's navigateBack.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import java.time.LocalTime
import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicator
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.BlindCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsActivityCompose
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindConnectionStatus
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindConnectionStatusBottomSheet
import nl.rendalio.bliss.presentation.util.getIconForBlindType

/**
 * Entry point that wires the Hilt-provided view model to SynchronizeRoomUI, so the UI itself never
 * touches the view model.
 */
@Composable
fun SynchronizeRoomScreen(
    room: Room,
    navigateBack: () -> Unit,
    model: SynchronizeRoomViewModel = hiltViewModel(),
) {

    // Initialize
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs init once per entry into composition, not on every
        // recomposition; it runs again only if the screen leaves composition and comes back.
        model.init(room)
    }

    // View
    SynchronizeRoomUI(uiState = model.uiState, onEvent = model::onEvent, navigateBack = navigateBack)
}

/**
 * Stateless rendering of a SynchronizeRoomUIState, which lets the preview drive it with a
 * hand-built state.
 */
@Composable
fun SynchronizeRoomUI(
    uiState: SynchronizeRoomUIState,
    onEvent: (SynchronizeRoomUIEvent) -> Unit,
    navigateBack: () -> Unit,
) {
    // The top bar has no back button, so leaving the screen goes through the dialog callbacks that
    // call navigateBack.
    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.roomSync_title),
        showBackButton = false,
    ) {
        // weight(1f) makes the list take the height left in the scaffold's column, below the title
        // bar.
        LazyColumn(
            modifier = Modifier.weight(1.0f)
        ) {

            // Header item with the room name, followed by vertical spacing before the blind cards.
            item {
                AppText(
                    text = uiState.roomName,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.height(gu(4)))
            }

            // Cards are built by index so AppCardListItem gets the position and total count and
            // passes back the shape for this card.
            items(uiState.blinds.size) { index ->
                AppCardListItem(
                    index = index, itemsCount = uiState.blinds.size
                ) { shape ->
                    val (blindSync, blindStatus) = uiState.blinds[index]
                    // The trailing slot shows the per-blind status, so one card layout covers
                    // every synchronization phase.
                    BlindCard(
                        icon = blindSync.type.getIconForBlindType(),
                        blindName = blindSync.name,
                        shape = shape,
                        trailingIcon = {
                            BlindStatusIcon(blindStatus)
                        }
                    )
                }
            }
        }

        // The dialog and the sheet are composed on every pass and decide from the state whether
        // anything appears.
        SynchronizeRoomDialog(
            uiState = uiState,
            navigateBack = navigateBack,
            onEvent = onEvent
        )

        // Gets the full blind list and filters it itself for connection problems.
        SynchronizeRoomBlindConnectionStatusBottomSheet(
            blinds = uiState.blinds,
            onEvent = onEvent
        )
    }
}

/**
 * Shows a connection-status sheet for each blind that is connecting or has a connection error,
 * with a retry action that goes back to the view model.
 */
@Composable
fun SynchronizeRoomBlindConnectionStatusBottomSheet(
    blinds: List<Pair<BlindSync, SynchronizeBlindStatus>>,
    onEvent: (SynchronizeRoomUIEvent) -> Unit
) {
    // The sheet cannot be dismissed by the user
    val sheetState = rememberModalBottomSheetState(confirmValueChange = { it != SheetValue.Hidden })

    // Each matching blind gets its own sheet, and all of them share the one sheetState; with A
    // CONNECTING and B SUCCESS, only A gets a sheet.
    for ((blindSync, synchronizeBlindStatus) in blinds) {

        // Statuses other than the two connection states produce no sheet.
        if (synchronizeBlindStatus != SynchronizeBlindStatus.CONNECTING &&
            synchronizeBlindStatus != SynchronizeBlindStatus.CONNECTION_ERROR) {
            continue
        }

        val descriptionTitle: String
        val blindConnectionStatus: BlindConnectionStatus
        // CONNECTING maps to the Connecting status with a plain title; the only other case left is
        // CONNECTION_ERROR, which maps to Error.
        if (synchronizeBlindStatus == SynchronizeBlindStatus.CONNECTING) {
            descriptionTitle = stringResource(R.string.roomSync_connectingBlindTitle)
            blindConnectionStatus = BlindConnectionStatus.Connecting
        } else {
            descriptionTitle = stringResource(R.string.roomSync_connectingBlindErrorTitle)
            blindConnectionStatus = BlindConnectionStatus.Error
            // The failing blind's name is stored as format arguments on the Error status so the
            // sheet can put it into its title text.
            blindConnectionStatus.descriptionTitleArgs = arrayOf(blindSync.name)
        }

        // Retry is the only action the sheet reports, as OnRetryConnectingClick.
        BlindConnectionStatusBottomSheet(
            blindConnectionStatus = blindConnectionStatus,
            descriptionTitle = descriptionTitle,
            sheetState = sheetState,
            onRetry = {
                onEvent(SynchronizeRoomUIEvent.OnRetryConnectingClick)
            },
        )
    }
}

/**
 * Maps a blind's synchronization status to the trailing icon on its card.
 */
@Composable
fun BlindStatusIcon(synchronizeBlindStatus: SynchronizeBlindStatus) {
    when(synchronizeBlindStatus) {
        // A spinner is shown while this blind is still synchronizing.
        SynchronizeBlindStatus.SYNCHRONIZING -> {
            AppCircularProgressIndicator()
        }

        // Finished states draw the drawable carried by the enum; Color.Unspecified keeps the
        // drawable's own colors instead of tinting it.
        SynchronizeBlindStatus.SUCCESS,
        SynchronizeBlindStatus.ERROR,
        SynchronizeBlindStatus.BATTERY_LOW -> Icon(
            painter = painterResource(id = synchronizeBlindStatus.icon),
            contentDescription = "",
            tint = Color.Unspecified
        )

        else -> { /* do nothing */ }
    }
}

/**
 * Picks the dialog for uiState.visibleDialog; a null value or any other value shows nothing.
 */
@Composable
fun SynchronizeRoomDialog(
    uiState: SynchronizeRoomUIState,
    navigateBack: () -> Unit,
    onEvent: (SynchronizeRoomUIEvent) -> Unit
) {
    // The context is needed only to start the settings activity from the optional-error dialog.
    val context = LocalContext.current
    when (uiState.visibleDialog) {

        // Confirmation before syncing: closing or cancelling sends CancelSynchronizing and leaves,
        // and continuing sends StartSynchronizing.
        SynchronizeDialog.INFO -> {
            AppDialog(
                title = stringResource(R.string.roomSync_alertSyncTitle),
                description = stringResource(R.string.roomSync_alertSyncMessage),
                buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
                negativeButtonText = stringResource(id = R.string.default_cancel),
                positiveButtonText = stringResource(id = R.string.default_continu),
                onCloseClick = {
                    onEvent(SynchronizeRoomUIEvent.CancelSynchronizing)
                    navigateBack()
                },
                onNegativeButtonClick = {
                    onEvent(SynchronizeRoomUIEvent.CancelSynchronizing)
                    navigateBack()
                },
                onPositiveButtonClick = {
                    onEvent(SynchronizeRoomUIEvent.StartSynchronizing)
                }
            )
        }

        // Lists the blinds whose status is BATTERY_LOW. The continue button reports
        // OnLowBatteryDialogContinueClick.
        SynchronizeDialog.LOW_BATTERY -> {
            // remember without keys computes the list once while this dialog stays shown, so later
            // status changes do not update the text; it is recomputed only after the dialog leaves
            // and comes back.
            val lowBatteryBlindNames = remember {
                // Names are joined with "," and no space, e.g. "Blind 1,Blind 2", and the same
                // string fills both format arguments.
                uiState.blinds
                    .filter { it.second == SynchronizeBlindStatus.BATTERY_LOW }
                    .joinToString(separator = ",") {
                        it.first.name
                    }
            }
            AppDialog(
                title = stringResource(R.string.roomSync_alertLowBatteryTitle),
                description = stringResource(R.string.roomSync_alertLowBatteryMessag, lowBatteryBlindNames, lowBatteryBlindNames),
                positiveButtonText = stringResource(id = R.string.default_continu),
                onPositiveButtonClick = {
                    onEvent(SynchronizeRoomUIEvent.OnLowBatteryDialogContinueClick)
                }
            )
        }

        // Blocking error: the dialog offers only retry, sent as OnRetryForceErrorClick, with no
        // way to go back.
        SynchronizeDialog.FORCE_ERROR -> {
            val errorBlindNames = remember {
                // Both ERROR and BATTERY_LOW blinds count as failed here, joined with ", ", e.g.
                // "Blind 1, Blind 3".
                uiState.blinds
                    .filter { it.second == SynchronizeBlindStatus.ERROR || it.second == SynchronizeBlindStatus.BATTERY_LOW }
                    .joinToString(separator = ", ") {
                        it.first.name
                    }
            }
            AppDialog(
                title = stringResource(R.string.roomSync_alertForceErrorTitle),
                description = stringResource(R.string.roomSync_alertForceErrorMessage, errorBlindNames),
                positiveButtonText = stringResource(id = R.string.default_retry),
                onPositiveButtonClick = {
                    onEvent(SynchronizeRoomUIEvent.OnRetryForceErrorClick)
                }
            )
        }

        // Error the user may skip: one button returns and the other returns and then opens blind
        // settings.
        SynchronizeDialog.OPTIONAL_ERROR -> {
            val errorBlindNames = remember {
                // Uses the same selection as the blocking error, ERROR or BATTERY_LOW, joined with
                // ", ".
                uiState.blinds
                    .filter { it.second == SynchronizeBlindStatus.ERROR || it.second == SynchronizeBlindStatus.BATTERY_LOW}
                    .joinToString(separator = ", ") {
                        it.first.name
                    }
            }
            AppDialog(
                title = stringResource(R.string.roomSync_alertOptionalErrorTitle),
                description = stringResource(R.string.roomSync_alertOptionalErrorMessage, errorBlindNames),
                negativeButtonText = stringResource(id = R.string.settings_blindTitle),
                positiveButtonText = stringResource(id = R.string.default_return),
                onNegativeButtonClick = {
                    navigateBack()
                    context.startActivity(SettingsActivityCompose.newIntent(context))
                },
                onPositiveButtonClick = navigateBack
            )
        }

        // Success has a single return button that goes straight to navigateBack.
        SynchronizeDialog.SUCCESS -> {
            AppDialog(
                title = stringResource(R.string.roomSync_alertSuccessTitle),
                description = stringResource(R.string.roomSync_alertSuccessMessage),
                positiveButtonText = stringResource(id = R.string.default_return),
                onPositiveButtonClick = navigateBack
            )
        }

        else -> { /* Do nothing */ }
    }
}

/**
 * Preview with one blind in SYNCHRONIZING and no dialog, so it shows the list with a spinner and
 * no bottom sheet.
 */
@Preview
@Composable
fun SynchronizeRoomUIPreview() {
    HDTheme(null) {
        SynchronizeRoomUI(
            uiState = SynchronizeRoomUIState(
                blinds = arrayListOf(
                    BlindSync(
                        mac = "ED:AD:BE:EF:12:45",
                        name = "Blind 1",
                        type = BlindType.Roller
                    ) to SynchronizeBlindStatus.SYNCHRONIZING
                ),
                visibleDialog = null
            ),
            navigateBack = { },
            onEvent = { }
        )
    }
}
