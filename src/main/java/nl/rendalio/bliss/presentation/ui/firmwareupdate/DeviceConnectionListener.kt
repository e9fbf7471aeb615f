/*
 * Collects connection flags: true cancels the view model's pending timeout and connection jobs,
 * and false is ignored.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import kotlinx.coroutines.flow.FlowCollector

internal class DeviceConnectionListener(private val viewModel: BlindFirmwareUpdateViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(connection: Boolean) {
        if (connection) {
            viewModel.timeoutJob?.cancel()
            viewModel.connectionJob?.cancel()
        }
    }
}
