/*
 * Puts a copy of the blind's entry holding the file into the ui state, requests the update
 * service, records FETCHED_FIRMWARE progress and cancels the activation job.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import java.io.File

// Stores the fetched firmware file for the blind and marks the update as running
internal class FirmwareFileFetched(private val viewModel: BlindFirmwareUpdateViewModel, private val blindFirmwareUI: BlindFirmwareUI) {
    suspend operator fun invoke(file: File) {
        // With no equal blind the index is -1, and the next assignment throws.
        val index = viewModel.uiState.blinds.indexOfFirst { state ->
            state.blind == blindFirmwareUI.blind
        }
        viewModel.uiState.blinds[index] = blindFirmwareUI.copy(file = file)
        viewModel.uiState = viewModel.uiState.copy(startUpdateService = true)

        viewModel.changeProgressOfBlind(blindFirmwareUI.blind, BlindProgress.FETCHED_FIRMWARE)
        viewModel.firmwareUpdateActivatedJob?.cancel()
    }
}
