/*
 * Runs a firmware update over the blinds of one room and shows it on screen. The view model sets
 * startUpdateService, and then this screen starts a DFU transfer through Nordic's
 * DfuServiceInitiator for the blind marked SYNCHRONIZING. The DFU library broadcasts progress,
 * completion, abort and error, and a listener registered here turns these into view model events.
 * BlindFirmwareUpdateUI is stateless and draws the blind list, the one dialog chosen by
 * visibleDialog, and a connection bottom sheet. Leaving the screen returns the room, with its
 * updated blinds, to the previous screen.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.result.ResultBackNavigator
import java.io.File
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.dfu.DfuService
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.KeepScreenOnEffect
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.BlindCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.navigation.SettingsNavGraph
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindConnectionStatus
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindConnectionStatusBottomSheet
import nl.rendalio.bliss.presentation.ui.timersynchronization.BlindStatusIcon
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeBlindStatus
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeDialog
import nl.rendalio.bliss.presentation.util.getIconForBlindType
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

@SettingsNavGraph
@Composable
fun BlindFirmwareUpdateScreen(
    resultNavigator: ResultBackNavigator<Room>,
    model: BlindFirmwareUpdateViewModel = hiltViewModel()
) {
    // This snapshot is read on each recomposition, but navigateBack reads model.uiState.room again
    // at click time.
    val uiState = model.uiState

    val context = LocalContext.current
    // Having no keys, remember keeps one listener instance for the life of the composition, so
    // onDispose unregisters the same object that was registered and the DisposableEffect keyed on
    // it does not restart.
    val dfuProgressListener = remember {
        object : DfuProgressListenerAdapter() {
            override fun onProgressChanged(
                deviceAddress: String,
                percent: Int,
                speed: Float,
                avgSpeed: Float,
                currentPart: Int,
                partsTotal: Int,
            ) {
                // Only the percentage is forwarded, and speed and part counts are dropped.
                model.onEvent(BlindFirmwareUpdateUIEvent.UpdateServiceProgress(percent))
            }

            override fun onDfuCompleted(deviceAddress: String) {
                model.onEvent(BlindFirmwareUpdateUIEvent.UpdateServiceCompleted)
            }

            override fun onDfuAborted(deviceAddress: String) {
                // An abort and an error both become UpdateServiceError, so the view model cannot
                // tell them apart.
                model.onEvent(BlindFirmwareUpdateUIEvent.UpdateServiceError)
            }

            override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
                model.onEvent(BlindFirmwareUpdateUIEvent.UpdateServiceError)
            }
        }
    }

    // Back navigation is blocked while this screen is shown
    BackHandler(true) {}

    // The effect restarts only when the flag's value changes, so a flag that stays true does not
    // start a second transfer.
    LaunchedEffect(uiState.startUpdateService) {
        if (uiState.startUpdateService) {
            // At least one blind must be SYNCHRONIZING before the flag turns true, or first throws
            // NoSuchElementException. If several are, only the first in list order is updated.
            val ui = uiState.blinds.first { it.status == SynchronizeBlindStatus.SYNCHRONIZING }
            startService(ui.blind.mac, ui.file, context)

            // This is sent after start is requested so the view model can clear the flag. A later
            // false to true change then reruns this effect for the next blind.
            model.onEvent(BlindFirmwareUpdateUIEvent.UpdateServiceStarted)
        }
    }

    // The listener stays attached while this screen is in composition, so progress, completion or
    // errors that arrive while the screen is paused still reach the model.
    DisposableEffect(context, dfuProgressListener) {
        // Registration uses the same context key as unregistration, and a context change
        // re-registers the listener against the new context.
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener)
        onDispose {
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuProgressListener)
        }
    }

    // The screen is kept awake while the transfer runs.
    KeepScreenOnEffect()

    // navigateBack replaces each room blind whose id appears in uiState.blinds with its updated
    // copy and keeps the rest. For example, a room [A, B] with an updated A' in the list becomes
    // [A', B].
    BlindFirmwareUpdateUI(
        uiState = uiState,
        navigateBack = {
            val blinds = uiState.blinds.associateBy { it.blind.id }
            val updateRoom = model.uiState.room.copy(
                blinds = model.uiState.room.blinds.map { blinds[it.id]?.blind ?: it }.toMutableList()
            )
            resultNavigator.navigateBack(updateRoom)
        },
        onEvent = model::onEvent
    )
}

/**
 * Configures and launches one DFU transfer for a single device address. Results come back only
 * through the broadcast listener registered in the screen.
 */
private fun startService(macAddress: String, file: File, context: Context) {
    val starter = DfuServiceInitiator(macAddress)
    // The notification channel is created before start, even though the progress notification is
    // disabled below.
    DfuServiceInitiator.createDfuNotificationChannel(context)

    with(starter) {
        // The prepare-object delay and the reboot time are given to the DFU library in
        // milliseconds.
        setPrepareDataObjectDelay(400)
        setDisableNotification(true)
        setRebootTime(1000)
        setZip(Uri.fromFile(file))
        // This starts the app's DfuService subclass, and it returns at once while the transfer
        // runs in the service.
        start(context, DfuService::class.java)
    }
}

/**
 * Draws only from uiState and reports user actions through onEvent, which lets the preview below
 * render it without a view model.
 */
@Composable
fun BlindFirmwareUpdateUI(
    uiState: BlindFirmwareUpdateUIState,
    navigateBack: () -> Unit,
    onEvent: (BlindFirmwareUpdateUIEvent) -> Unit
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.settings_firmwareUpdate),
        showBackButton = false
    ) {
        LazyColumn(modifier = Modifier.weight(1f)) {
            item { Spacer(modifier = Modifier.height(16.dp)) }

            item {
                AppText(
                    text = uiState.room.name,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Each blind gets one card. Position and total go to AppCardListItem, which hands back
            // the shape that BlindCard uses.
            items(uiState.blinds.size) { index ->
                val ui = uiState.blinds[index]

                AppCardListItem(
                    index = index,
                    itemsCount = uiState.blinds.size
                ) { shape ->
                    BlindCard(
                        icon = ui.blind.type.getIconForBlindType(),
                        blindName = ui.blind.name,
                        suffix = if (ui.status == SynchronizeBlindStatus.SYNCHRONIZING) {
                            {
                                // The percentage suffix appears only for the blind being updated,
                                // and every other blind shows just its status icon.
                                AppText(
                                    text = "${ui.progressPercent}%",
                                    style = MaterialTheme.typography.bodyLarge.copy(
                                        color = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                )
                            }
                        } else null,
                        trailingIcon = { BlindStatusIcon(ui.status) },
                        shape = shape
                    )
                }
            }
        }
    }

    // The dialog and the bottom sheet are composed after the scaffold, so they appear over the
    // list.
    FirmwareUpdateDialog(uiState, navigateBack, onEvent)
    FirmwareUpdateConnectionStatusBottomSheet(uiState.blinds, onEvent)
}

@Composable
fun FirmwareUpdateDialog(
    uiState: BlindFirmwareUpdateUIState,
    navigateBack: () -> Unit,
    onEvent: (BlindFirmwareUpdateUIEvent) -> Unit
) {
    // At most one dialog shows at a time, and any other visibleDialog value shows none.
    when (uiState.visibleDialog) {
        SynchronizeDialog.INFO -> {
            // Closing and cancelling do the same thing: they cancel the run and leave the screen.
            val dismiss = remember(onEvent, navigateBack) {{
                onEvent(BlindFirmwareUpdateUIEvent.CancelSynchronizing)
                navigateBack()
            }}
            val cancel = remember(onEvent, navigateBack) {{
                onEvent(BlindFirmwareUpdateUIEvent.CancelSynchronizing)
                navigateBack()
            }}
            val confirm = remember(onEvent) {{ onEvent(BlindFirmwareUpdateUIEvent.StartSynchronizing) }}

            AppDialog(
                title = stringResource(R.string.roomSync_alertSyncTitle),
                description = stringResource(R.string.roomSync_alertSyncMessage),
                buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
                negativeButtonText = stringResource(R.string.default_cancel),
                positiveButtonText = stringResource(R.string.default_continu),
                onCloseClick = dismiss,
                onNegativeButtonClick = cancel,
                onPositiveButtonClick = confirm
            )
        }
        SynchronizeDialog.LOW_BATTERY -> {
            // With no keys, the names are computed once when this dialog enters composition, so
            // status changes while it is shown do not update the text. They are joined with a bare
            // comma and passed to the format string twice.
            val blindNames = remember {
                uiState.blinds
                    .filter { it.status == SynchronizeBlindStatus.BATTERY_LOW }
                    .joinToString(",") { it.blind.name }
            }
            val onContinue = remember(onEvent) {{ onEvent(BlindFirmwareUpdateUIEvent.OnLowBatteryDialogContinueClick) }}

            AppDialog(
                title = stringResource(R.string.roomSync_alertLowBatteryTitle),
                description = stringResource(R.string.roomSync_alertLowBatteryMessag, blindNames, blindNames),
                positiveButtonText = stringResource(R.string.default_continu),
                onPositiveButtonClick = onContinue
            )
        }
        // For a blind error the user can only retry. Blinds in ERROR or BATTERY_LOW are listed, so
        // A ERROR, B OK and C BATTERY_LOW give "A, C".
        SynchronizeDialog.FORCE_ERROR -> {
            val blindNames = remember {
                uiState.blinds
                    .filter {
                        it.status == SynchronizeBlindStatus.ERROR || it.status == SynchronizeBlindStatus.BATTERY_LOW
                    }
                    .joinToString(", ") { it.blind.name }
            }
            val onRetry = remember(onEvent) {{ onEvent(BlindFirmwareUpdateUIEvent.OnRetryForceErrorClick) }}

            AppDialog(
                title = stringResource(R.string.firmware_alertForceErrorTitle),
                description = stringResource(R.string.firmware_alertForceErrorMessage, blindNames),
                positiveButtonText = stringResource(R.string.default_retry),
                onPositiveButtonClick = onRetry
            )
        }
        // Here the only way out is back to the previous screen, with the failed blinds named in
        // the message.
        SynchronizeDialog.OPTIONAL_ERROR -> {
            val blindNames = remember {
                uiState.blinds
                    .filter {
                        it.status == SynchronizeBlindStatus.ERROR || it.status == SynchronizeBlindStatus.BATTERY_LOW
                    }
                    .joinToString(", ") { it.blind.name }
            }

            AppDialog(
                title = stringResource(R.string.firmware_alertOptionalErrorTitle),
                description = stringResource(R.string.firmware_alertOptionalErrorMessage, blindNames),
                positiveButtonText = stringResource(R.string.default_return),
                onPositiveButtonClick = navigateBack
            )
        }
        // On success the only action is to return, and navigateBack carries the updated blinds
        // back.
        SynchronizeDialog.SUCCESS -> {
            AppDialog(
                title = stringResource(R.string.firmware_alertSuccessTitle),
                description = stringResource(R.string.firmware_alertSuccessMessage),
                positiveButtonText = stringResource(R.string.default_return),
                onPositiveButtonClick = navigateBack
            )
        }
        else -> {}
    }
}

@Composable
fun FirmwareUpdateConnectionStatusBottomSheet(
    blinds: List<BlindFirmwareUI>,
    onEvent: (BlindFirmwareUpdateUIEvent) -> Unit
) {
    // Because every value change is refused, the sheet cannot be swiped or tapped away. It
    // disappears only when no blind is CONNECTING or CONNECTION_ERROR.
    val sheetState = rememberModalBottomSheetState(confirmValueChange = { false })

    // A sheet is composed for each blind in a connecting or connection-error state, and all of
    // them share one sheetState.
    blinds.forEach { ui ->
        if (ui.status == SynchronizeBlindStatus.CONNECTING || ui.status == SynchronizeBlindStatus.CONNECTION_ERROR) {
            val status: BlindConnectionStatus

            val descriptionTitle = if (ui.status == SynchronizeBlindStatus.CONNECTING) {
                status = BlindConnectionStatus.Connecting

                stringResource(R.string.statusSheet_updateTitle)
            } else {
                status = BlindConnectionStatus.Error
                // The blind's name is stored on the Error status as the argument for its
                // description title.
                status.descriptionTitleArgs = arrayOf(ui.blind.name)

                stringResource(R.string.roomSync_connectingBlindErrorTitle)
            }
            // The retry event carries no blind, so the view model decides which connection to
            // retry.
            val onRetry = remember(onEvent) {{ onEvent(BlindFirmwareUpdateUIEvent.OnRetryConnectingClick) }}

            BlindConnectionStatusBottomSheet(
                sheetState,
                status,
                descriptionTitle,
                onRetry = onRetry
            )
        }
    }
}

/**
 * Renders the screen with a named room, no blinds and otherwise default state.
 */
@Composable
private fun BlindFirmwareUpdateUIPreview() {
    HDTheme("") {
        BlindFirmwareUpdateUI(
            uiState = BlindFirmwareUpdateUIState(
                room = Room(
                    name = "Kamer",
                    blinds = mutableListOf()
                )
            ),
            navigateBack = {},
            onEvent = {}
        )
    }
}
