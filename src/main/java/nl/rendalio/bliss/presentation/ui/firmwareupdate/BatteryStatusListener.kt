/*
 * Reacts to each battery reading of one blind during the firmware update. A reading with status 0
 * cancels the view model's battery status job. It then either asks for the firmware version, when
 * a blind is already updating, or marks this blind as synchronizing and sends the activate
 * command. Either way it starts a 15-second timeout job. Any other status disconnects the blind,
 * marks it battery-low and shows the low-battery dialog.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.lifecycle.asFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeBlindStatus
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeDialog

import timber.log.Timber

internal class BatteryStatusListener(
    private val viewModel: BlindFirmwareUpdateViewModel,
    private val connection: MultiConnectViewModel.DeviceConnection,
) {
    suspend fun listen(scope: CoroutineScope) {
        // The battery LiveData is turned into a flow, and collect suspends as long as the calling
        // coroutine runs, so every new reading reruns this block.
        connection.battery.asFlow().flowOn(Dispatchers.Default)
            .collect { battery ->
                val blind = viewModel.uiState.blinds.map { it.blind }.first { it.id == connection.blind.id }

                if (battery.status == 0) {
                    viewModel.batteryStatusJob?.cancel()
                    if (viewModel.currentBlindUpdating != null) {
                        connection.sendWriteCommand(BlissCommands.readFirmwareVersion)
                    } else {
                        viewModel.changeStatusOfBlind(blind, SynchronizeBlindStatus.SYNCHRONIZING)
                        viewModel.changeProgressOfBlind(blind, BlindProgress.CONNECTED)
                        connection.sendWriteCommand(BlissCommands.activateFirmwareUpdate)
                    }

                    // The job is kept in the view model so DeviceConnectionListener can cancel it
                    // once the connection emits true. Otherwise, after 15000 ms, the blind is
                    // logged, marked ERROR and disconnected, and the next blind starts.
                    viewModel.timeoutJob = scope.launch {
                        delay(1000 * 15)
                        viewModel.trackingManager.logFirmwareUpdateFlow(
                            "error",
                            connection.blind,
                            if (viewModel.currentBlindUpdating != null) {
                                "scanningFirmwareError"
                            } else {
                                "connectionError"
                            },
                        )
                        Timber.i("Error listenToBatteryStatus ${connection.blind.mac}")
                        viewModel.changeStatusOfBlind(blind, SynchronizeBlindStatus.ERROR)
                        connection.disconnect()
                        viewModel.continueWithNextBlind()
                    }
                } else {
                    viewModel.trackingManager.logFirmwareUpdateFlow("error", connection.blind, "lowBatteryError")
                    connection.disconnect()
                    viewModel.changeStatusOfBlind(blind, SynchronizeBlindStatus.BATTERY_LOW)
                    viewModel.uiState =
                        viewModel.uiState.copy(visibleDialog = SynchronizeDialog.LOW_BATTERY)
                }
            }
    }
}
