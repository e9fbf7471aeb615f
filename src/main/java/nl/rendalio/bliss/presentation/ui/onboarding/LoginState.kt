/*
 * Holds the login form's entered text, loading and result flags, and per-field error codes. A
 * default instance starts with both fields marked empty and isValidSignIn false.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import nl.rendalio.bliss.network.util.HDErrorCode
import nl.rendalio.bliss.presentation.util.UiText

data class LoginState(
    val email : String = "",
    val password : String = "",
    var isLoading: Boolean = false,
    var isTermsAndConditionChecked : Boolean = false,
    var isSuccess : Boolean? = null,
    var errorMessage: UiText? = null,
    var hdErrorCode: HDErrorCode? = null,
    var emailErrorCode: EmailErrorCode? = EmailErrorCode.EmptyEmail,
    var passwordErrorCode: PasswordErrorCode? = PasswordErrorCode.EmptyPassword,
    var isValidSignIn: Boolean = false,
    var isEmailFocused : Boolean = false,
    var isPasswordFocused : Boolean = false
) {
    enum class EmailErrorCode{
        EmptyEmail,
        EmailNotValid
    }
    enum class PasswordErrorCode {
        EmptyPassword,
        ShortPassword,
        ConfirmPasswordNotMatching
    }

}
