/*
 * Screen state for the forgot-password form: loading and result flags, the entered email, and its
 * validation outcome.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import nl.rendalio.bliss.presentation.util.UiText

data class ForgotState(
    var isLoading: Boolean = false,
    var isSuccess: Boolean? = null,
    var errorMessage: UiText? = null,
    val email: String = "",
    val lastEmail: String = "",
    var isEmailFocused: Boolean = false,
    var emailErrorCode: EmailErrorCode? = EmailErrorCode.EmptyEmail,
    var isValidForgot: Boolean = false,
) {
    /**
     * Why an email fails validation; a null code means it passed.
     */
    enum class EmailErrorCode {
        EmptyEmail,
        EmailNotValid,
    }
}
