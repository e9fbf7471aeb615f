/*
 * Reacts to a device connection's firmware-update-mode result by collecting its LiveData as a flow
 * and resolving the matching blind from uiState. A failed or already-handled event logs an error,
 * disconnects and marks the blind as failed. A successful one marks the blind ACTIVATED_OTA,
 * downloads the firmware and passes the result to handleFirmwareDownloadSuccess.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import nl.rendalio.bliss.network.util.onError
import nl.rendalio.bliss.network.util.onException
import nl.rendalio.bliss.network.util.onSuccess
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel

suspend fun BlindFirmwareUpdateViewModel.listenToFirmwareUpdateActivated(
    deviceConnection: MultiConnectViewModel.DeviceConnection,
) {
    deviceConnection.setInFirmwareUpdateModeSuccess.asFlow().flowOn(Dispatchers.Default).collect { onSuccessEvent ->
        val blind = uiState.blinds.first { it.blind.id == deviceConnection.blind.id }
        // Counted as failure: an event already consumed elsewhere, or one whose consumed value is
        // false or null.
        if (onSuccessEvent.consumed || onSuccessEvent.consume() != true) {
            trackingManager.logFirmwareUpdateFlow("error", deviceConnection.blind, "activatingOTAError")
            deviceConnection.disconnect()
            handleBlindError(blind.blind)
            return@collect
        }
        changeProgressOfBlind(blind.blind, BlindProgress.ACTIVATED_OTA)

        // Download the binary
        fileManager.downloadFile(blind.blind.softwareVersion.url ?: "", "firmware", "zip")
            .onSuccess {
                handleFirmwareDownloadSuccess(it, blind)
            }.onError { _, _ ->
                trackingManager.logFirmwareUpdateFlow("error", deviceConnection.blind, "fetchingFirmwareError")
                deviceConnection.disconnect()
                handleBlindError(blind.blind)
                firmwareUpdateActivatedJob?.cancel()
            }.onException {
                trackingManager.logFirmwareUpdateFlow("error", deviceConnection.blind, "fetchingFirmwareError")
                deviceConnection.disconnect()
                handleBlindError(blind.blind)
                firmwareUpdateActivatedJob?.cancel()
            }
    }
}
