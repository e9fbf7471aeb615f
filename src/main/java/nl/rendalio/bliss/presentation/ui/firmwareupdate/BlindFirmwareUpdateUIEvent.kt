/*
 * Closed set of inputs the firmware update screen reacts to: progress and lifecycle signals from
 * the update service, plus user actions on retry, low-battery and synchronizing controls.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

sealed class BlindFirmwareUpdateUIEvent {
    /**
     * The only event with a payload; every other case is a singleton object.
     */
    data class UpdateServiceProgress(val percent: Int) : BlindFirmwareUpdateUIEvent()
    object OnRetryForceErrorClick : BlindFirmwareUpdateUIEvent()
    object OnRetryOptionalErrorClick : BlindFirmwareUpdateUIEvent()
    object UpdateServiceError : BlindFirmwareUpdateUIEvent()
    object UpdateServiceStarted : BlindFirmwareUpdateUIEvent()
    object UpdateServiceCompleted : BlindFirmwareUpdateUIEvent()
    object CancelSynchronizing : BlindFirmwareUpdateUIEvent()
    object OnLowBatteryDialogContinueClick : BlindFirmwareUpdateUIEvent()
    object OnRetryConnectingClick : BlindFirmwareUpdateUIEvent()
    object StartSynchronizing : BlindFirmwareUpdateUIEvent()
}
