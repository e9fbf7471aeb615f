package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import nl.rendalio.bluetooth.Device

/**
 * isLoading is true while the remote is being deleted from the blind.
 */
data class RemoteScreenUIState(
    val showDeleteDialog: Boolean = false,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val device: Device? = null,
)
