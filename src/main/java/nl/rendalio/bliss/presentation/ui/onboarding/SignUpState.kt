/*
 * Holds one snapshot of a sign-up form: the entered text, loading, checkbox and focus flags,
 * per-field error codes and an overall validity flag.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import nl.rendalio.bliss.presentation.util.UiText

/**
 * Error codes start at the empty-field values and isValidSignUp at false, so a new state reads as
 * invalid before any input.
 */
data class SignUpState(
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    var isLoading: Boolean = false,
    var isTermsAndConditionChecked: Boolean = false,
    var isSuccess: Boolean? = null,
    var errorMessage: UiText? = null,
    var emailErrorCode: EmailErrorCode? = EmailErrorCode.EmptyEmail,
    var passwordErrorCode: PasswordErrorCode? = PasswordErrorCode.EmptyPassword,
    var confirmPasswordErrorCode: PasswordErrorCode? = PasswordErrorCode.EmptyPassword,
    var isValidSignUp: Boolean = false,
    var isEmailFocused: Boolean = false,
    var isPasswordFocused: Boolean = false,
    var isConfirmPasswordFocused: Boolean = false
) {
    enum class EmailErrorCode {
        EmptyEmail,
        EmailNotValid
    }

    /**
     * Both passwordErrorCode and confirmPasswordErrorCode use this enum.
     */
    enum class PasswordErrorCode {
        EmptyPassword,
        ShortPassword,
        ConfirmPasswordNotMatching
    }
}
