/*
 * Lists every input the login screen can send. Because the class is sealed, a `when` over these
 * events can cover all cases.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

sealed class LogInUIEvent {
    data class EmailChanged(val email: String) : LogInUIEvent()
    data class PasswordChanged(val password: String) : LogInUIEvent()
    data class EmailFocusChanged(val isFocused: Boolean) : LogInUIEvent()
    data class PasswordFocusChanged(val isFocused: Boolean) : LogInUIEvent()
    data class ErrorStateDismissed(val dismiss: Boolean) : LogInUIEvent()
    /**
     * ForgotPassStart carries no data, so one shared object is used each time.
     */
    object ForgotPassStart: LogInUIEvent()
}
