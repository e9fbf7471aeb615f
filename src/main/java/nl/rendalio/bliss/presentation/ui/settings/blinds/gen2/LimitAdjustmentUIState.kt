package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import nl.rendalio.bluetooth.Device

/**
 * hasError ends the adjustment: set on a failed or lost connection, a low battery and on exit.
 */
data class LimitAdjustmentUIState(
    val flow: SettingLimitsFlowState = SettingLimitsFlowState.SHOW_WARNING_DIALOG,
    val device: Device? = null,
    val hasError: Boolean = false,
)
