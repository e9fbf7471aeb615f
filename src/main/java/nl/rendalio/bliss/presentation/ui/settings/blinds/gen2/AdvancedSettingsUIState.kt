package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import nl.rendalio.bluetooth.Device

/**
 * backToRoutines is set once the blind is deleted on the server; lockDeviceScreen while a reset
 * waits for the blind.
 */
data class AdvancedSettingsUIState(
    val device: Device? = null,
    val errorOccurred: Boolean = false,
    val hasBeenDisconnected: Boolean = false,
    val shouldReset: Boolean = false,
    val showConfirmationDialog: Boolean = false,
    val lockDeviceScreen: Boolean = false,
    val backToRoutines: Boolean = false,
)
