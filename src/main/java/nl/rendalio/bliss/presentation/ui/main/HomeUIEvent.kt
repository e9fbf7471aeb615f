/*
 * Models home-screen user actions as a sealed hierarchy, so a `when` over HomeUIEvent can cover
 * every case without an else branch; actions with no payload are singleton objects, while dialog
 * actions are data classes carrying the Room they act on.
 */
package nl.rendalio.bliss.presentation.ui.main

import nl.rendalio.bliss.models.Room

sealed class HomeUIEvent {
    object SettingsClick : HomeUIEvent()
    object ProfileClick : HomeUIEvent()
    object RoomOpenClick : HomeUIEvent()
    object RoomCloseClick : HomeUIEvent()
    object ActivateSceneClick : HomeUIEvent()
    object AddSceneClick : HomeUIEvent()
    object BatteryStatusClick : HomeUIEvent()
    object BatteryStatusCardClick : HomeUIEvent()
    object BatteryStatusCardCloseClick : HomeUIEvent()

    /**
     * Data classes compare by their room, so two clicks for an equal Room are equal events.
     */
    data class ForceUpdateDialogCloseClick(val room: Room) : HomeUIEvent()
    data class ForceUpdateDialogCancelClick(val room: Room) : HomeUIEvent()
    data class ForceUpdateDialogSettingsClick(val room: Room) : HomeUIEvent()

    data class TimerSyncDialogCloseClick(val room: Room) : HomeUIEvent()
    data class TimerSyncDialogCancelClick(val room: Room) : HomeUIEvent()
    data class TimerSyncDialogContinueClick(val room: Room) : HomeUIEvent()
}
