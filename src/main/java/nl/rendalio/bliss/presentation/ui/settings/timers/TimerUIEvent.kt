/*
 * User actions on the timer screen, each handled by EditTimerViewModel.onEvent.
 */
package nl.rendalio.bliss.presentation.ui.settings.timers

sealed class TimerUIEvent {

    object CancelClick : TimerUIEvent()
    object SaveClick : TimerUIEvent()
    object DeleteClick : TimerUIEvent()
    object DeleteDialogDeleteClick : TimerUIEvent()
    object DeleteDialogCancelClick : TimerUIEvent()
}
