/*
 * Waits 5000 ms, then starts connecting the device; cancelling the caller during the wait skips
 * the connect.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import kotlinx.coroutines.delay
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel

internal class ConnectBlindAfterDelay(private val connection: MultiConnectViewModel.DeviceConnection) {
    suspend operator fun invoke() {
        delay(5000)
        connection.connectDevice()
    }
}
