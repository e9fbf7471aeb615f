/*
 * Events a sign-up form sends: changes to email, password, its confirmation and the terms box,
 * focus changes of those three fields, and an error dismissal. Because the class is sealed, a when
 * over these events can cover every case without an else.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

sealed class SignUpUIEvent {
    data class EmailChanged(val email: String) : SignUpUIEvent()
    data class PasswordChanged(val password: String) : SignUpUIEvent()
    data class ConfirmPasswordChanged(val confirmPassword: String) : SignUpUIEvent()
    data class CheckTermsAndConditionChanged(val termsAndCondChecked: Boolean) : SignUpUIEvent()
    data class EmailFocusChanged(val isFocused: Boolean) : SignUpUIEvent()
    data class PasswordFocusChanged(val isFocused: Boolean) : SignUpUIEvent()
    data class ConfirmPasswordFocusChanged(val isFocused: Boolean) : SignUpUIEvent()
    data class ErrorStateDismissed(val dismiss: Boolean) : SignUpUIEvent()
}
