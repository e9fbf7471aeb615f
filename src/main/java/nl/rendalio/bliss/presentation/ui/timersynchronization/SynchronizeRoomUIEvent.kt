/*
 * Defines the actions of the room synchronization screen as singletons: start, cancel, retries
 * after a connection, optional or forced error, and continuing past low battery.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization

sealed class SynchronizeRoomUIEvent {
    object StartSynchronizing : SynchronizeRoomUIEvent()
    object CancelSynchronizing : SynchronizeRoomUIEvent()
    object OnRetryConnectingClick : SynchronizeRoomUIEvent()
    object OnRetryOptionalErrorClick : SynchronizeRoomUIEvent()

    object OnRetryForceErrorClick : SynchronizeRoomUIEvent()
    object OnLowBatteryDialogContinueClick : SynchronizeRoomUIEvent()
}
