/*
 * Settings screen state that SettingsViewModel replaces wholesale via copy.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.runtime.mutableStateListOf

data class SettingsUIState(
    val rooms: List<SettingsRoomUI> = mutableStateListOf(),
    val availableFirmwareUpdate: Boolean = false,
)
