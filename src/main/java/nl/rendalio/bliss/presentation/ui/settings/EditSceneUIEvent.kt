/*
 * Defines the user actions on the scene editing screen, including the cancel and delete choices of
 * its delete-scene and delete-blind-timer dialogs, as singletons that a when can match
 * exhaustively.
 */
package nl.rendalio.bliss.presentation.ui.settings

sealed class EditSceneUIEvent {
    object DeleteSceneClick : EditSceneUIEvent()
    object EditNameClick : EditSceneUIEvent()
    object SetPositionClick : EditSceneUIEvent()
    object RemovePositionClick : EditSceneUIEvent()
    object EditThemeClick : EditSceneUIEvent()
    object TimerClick : EditSceneUIEvent()
    object DeleteSceneDialogCancelClick : EditSceneUIEvent()
    object DeleteSceneDialogDeleteClick : EditSceneUIEvent()
    object DeleteBlindTimerDialogCancelClick : EditSceneUIEvent()
    object DeleteBlindTimerDialogDeleteClick : EditSceneUIEvent()
}
