/*
 * Events the settings screen passes to SettingsViewModel.onEvent.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

sealed class SettingsUIEvent {
    object AddBlindClick : SettingsUIEvent()
}
