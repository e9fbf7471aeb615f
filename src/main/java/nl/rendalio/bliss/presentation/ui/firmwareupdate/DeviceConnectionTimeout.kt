/*
 * Waits 10 seconds, then judges a blind's connection attempt by its remaining retries. With none
 * left, the blind is logged and marked ERROR, its counter is set back to 2, and the next blind
 * starts. Otherwise it is only marked CONNECTION_ERROR.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import kotlinx.coroutines.delay

import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeBlindStatus

import timber.log.Timber

internal class DeviceConnectionTimeout(
    private val blindFirmwareUI: BlindFirmwareUI,
    private val connection: MultiConnectViewModel.DeviceConnection,
    private val viewModel: BlindFirmwareUpdateViewModel,
) {
    suspend fun run() {
        // That is 10000 ms; cancelling the calling job before then skips both outcomes.
        delay(1000 * 10)

        if (blindFirmwareUI.connectionRetriesLeft == 0) {
            Timber.i("Error listenToDeviceConnection ${connection.blind.mac}")
            viewModel.trackingManager.logFirmwareUpdateFlow("error", connection.blind, "connectionError")
            viewModel.changeStatusOfBlind(blindFirmwareUI.blind, SynchronizeBlindStatus.ERROR)
            @Suppress("MagicNumber")
            blindFirmwareUI.connectionRetriesLeft = 2
            viewModel.continueWithNextBlind()
        } else {
            viewModel.changeStatusOfBlind(blindFirmwareUI.blind, SynchronizeBlindStatus.CONNECTION_ERROR)
        }
    }
}
