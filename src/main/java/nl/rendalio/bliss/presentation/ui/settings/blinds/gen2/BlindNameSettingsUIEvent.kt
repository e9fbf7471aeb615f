/*
 * User actions from the blind name settings screen; onEvent in the view model handles each one in
 * its own branch.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

sealed class BlindNameSettingsUIEvent {
    data class BlindNameChanged(val name: String) : BlindNameSettingsUIEvent()
    data class BlindNameFieldLostFocus(val blindName: String) : BlindNameSettingsUIEvent()
    object CancelClick : BlindNameSettingsUIEvent()
    data class Save(val blindName: String) : BlindNameSettingsUIEvent()
}
