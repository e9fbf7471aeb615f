/*
 * Collects a device connection's firmware-version results, stops the pending timeout, and saves
 * each unconsumed result's pair through saveBlindFirmwareVersion.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.lifecycle.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel

suspend fun BlindFirmwareUpdateViewModel.listenToFirmwareVersion(
    deviceConnection: MultiConnectViewModel.DeviceConnection,
) {
    deviceConnection.firmwareVersionSuccess.asFlow().flowOn(Dispatchers.Default).collect { onSuccessEvent ->
        // Stop the timeout.
        timeoutJob?.cancel()

        // The timeout is cancelled before this check, so even an already-consumed event stops it;
        // consumed or null-payload events save nothing.
        if (onSuccessEvent.consumed) {
            return@collect
        }

        val onSuccess = onSuccessEvent.consume() ?: return@collect

        saveBlindFirmwareVersion(onSuccess.first, onSuccess.second)
    }
}
