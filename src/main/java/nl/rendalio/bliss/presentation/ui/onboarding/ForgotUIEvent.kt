/*
 * User actions the forgot-password view model reacts to: email edits, focus changes and dismissal
 * of an error.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

sealed class ForgotUIEvent {
    data class EmailChanged(val email: String) : ForgotUIEvent()
    data class ErrorStateDismissed(val dismiss: Boolean) : ForgotUIEvent()
    data class EmailFocusChanged(val isFocused: Boolean) : ForgotUIEvent()
}
