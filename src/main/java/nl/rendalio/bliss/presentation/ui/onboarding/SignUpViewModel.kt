/*
 * Holds the sign-up form state, checks each field as it is edited and creates the account. UI
 * events go through onEvent, which trims the input, writes it into one MutableStateFlow, reruns
 * that field's validator and then recomputes the overall validity flag from the error codes the
 * validators left. createUser runs on its own: it logs to tracking, sets the loading flag, calls
 * the interactor with the brand's tenant code and turns the result into an error message or a
 * success flag. Every change is an update on the same flow, so the screen observes a single
 * SignUpState.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.CreateUserInteractor
import nl.rendalio.bliss.domain.managers.OnboardingManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.util.UiText
import nl.rendalio.bluetooth.branding.Brand

@HiltViewModel
class SignUpViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val createUserInteractor: CreateUserInteractor,
    private val onboardingManager: OnboardingManager
) : ViewModel() {

    /**
     * This is the only writable copy of the state; uiState gives the screen a read-only view of
     * it.
     */
    private val _uiState = MutableStateFlow(SignUpState())
    val uiState: StateFlow<SignUpState> = _uiState.asStateFlow()

    fun onEvent(event: SignUpUIEvent) {
        when (event) {
            is SignUpUIEvent.EmailChanged -> {
                _uiState.update {
                    // The input is trimmed before it is stored, so an entry of only spaces is
                    // saved as an empty string and the blank check reports EmptyEmail.
                    it.copy(email = event.email.trim())
                }
                validateEmail()
                // This must run after the field validator, because validateSignUp reads the error
                // code that the validator has just written.
                validateSignUp()
            }

            is SignUpUIEvent.PasswordChanged -> {
                _uiState.update {
                    it.copy(password = event.password.trim())
                }
                validatePassword()
                // Confirm is checked again only once it has text. Changing the password before the
                // user reaches confirm therefore leaves confirm unflagged. After confirm is filled
                // in, typing password "abcdefgh" against confirm "abcdefg" flags the mismatch
                // again.
                if (_uiState.value.confirmPassword.isNotEmpty()) {
                    validateConfirmPassword()
                }
                validateSignUp()
            }

            is SignUpUIEvent.ConfirmPasswordChanged -> {
                _uiState.update {
                    it.copy(confirmPassword = event.confirmPassword.trim())
                }
                validateConfirmPassword()
                validateSignUp()
            }

            is SignUpUIEvent.CheckTermsAndConditionChanged -> {
                _uiState.update {
                    it.copy(isTermsAndConditionChecked = event.termsAndCondChecked)
                }
                // Ticking the terms box changes no field error codes, so only the overall flag is
                // recomputed.
                validateSignUp()
            }

            is SignUpUIEvent.ErrorStateDismissed -> _uiState.update { state ->
                state.copy(errorMessage = null)
            }

            is SignUpUIEvent.EmailFocusChanged -> _uiState.update { state ->
                state.copy(isEmailFocused = event.isFocused)
            }

            is SignUpUIEvent.PasswordFocusChanged -> _uiState.update { state ->
                state.copy(isPasswordFocused = event.isFocused)
            }

            is SignUpUIEvent.ConfirmPasswordFocusChanged -> _uiState.update { state ->
                state.copy(isConfirmPasswordFocused = event.isFocused)
            }

        }
    }

    private fun validateEmail() {
        _uiState.update { state ->
            val emailValid = state.email.let {
                when {
                    it.isBlank() -> SignUpState.EmailErrorCode.EmptyEmail
                    // The blank check comes first, so "" reports EmptyEmail. Text such as "a@"
                    // reports EmailNotValid because the whole string must match
                    // Patterns.EMAIL_ADDRESS.
                    Patterns.EMAIL_ADDRESS.matcher(it).matches().not() -> SignUpState.EmailErrorCode.EmailNotValid
                    else -> null
                }
            }
            state.copy(
                emailErrorCode = emailValid
            )
        }
    }

    private fun validatePassword() {
        _uiState.update { state ->
            val passwordValid = state.password.let {
                when {
                    it.isBlank() -> SignUpState.PasswordErrorCode.EmptyPassword
                    // The length is counted after trimming. "1234567" gives ShortPassword and
                    // "12345678" passes.
                    it.length < 8 -> SignUpState.PasswordErrorCode.ShortPassword
                    else -> null
                }
            }
            state.copy(passwordErrorCode = passwordValid)
        }
    }

    private fun validateConfirmPassword() {
        _uiState.update { state ->
            val confirmPasswordValid = state.let {
                when {
                    it.confirmPassword.isBlank() -> SignUpState.PasswordErrorCode.EmptyPassword
                    // The mismatch check runs before the length check. A short confirm that
                    // differs from the password reports ConfirmPasswordNotMatching. A short
                    // confirm equal to a short password reports ShortPassword.
                    it.confirmPassword != it.password -> SignUpState.PasswordErrorCode.ConfirmPasswordNotMatching
                    it.confirmPassword.length < 8 -> SignUpState.PasswordErrorCode.ShortPassword
                    else -> null
                }
            }
            state.copy(confirmPasswordErrorCode = confirmPasswordValid)
        }
    }

    private fun validateSignUp() {
        // isValidSignUp is true only when all three fields have no error code and the terms box is
        // ticked.
        val emailValid = uiState.value.emailErrorCode == null
        // These are snapshots of the current value taken before the update below. A field that has
        // never been validated keeps whatever error code SignUpState starts with.
        val passwordValid = uiState.value.passwordErrorCode == null
        val termsAndConditionChecked = uiState.value.isTermsAndConditionChecked
        val confirmPasswordValid = uiState.value.confirmPasswordErrorCode == null

        _uiState.update {
            it.copy(
                isValidSignUp = emailValid && passwordValid && termsAndConditionChecked && confirmPasswordValid
            )
        }
    }

    /**
     * The email and password come in as arguments rather than from the state, and isValidSignUp is
     * not checked here, so the caller decides when a submit is allowed.
     */
    fun createUser(email: String, password: String) {
        // The click is logged before the coroutine starts, so every call is recorded even if the
        // request later fails.
        trackingManager.logSignUpFlow("signUpClick")
        viewModelScope.launch {
            _uiState.update {
                it.copy(isLoading = true)
            }
            // This default text is shown for an Error with any code other than 500 and for any
            // Exception that is not an IOException.
            var errorText: UiText = UiText.StringResource(R.string.error_unknownError)
            createUserInteractor.input = CreateUserInteractor.Input(
                email = email,
                password = password,
                tenantCode = Brand.tenantCode
            )
            // The interactor reads the input that was set just above, so that assignment must
            // happen before this call.
            when (val result = createUserInteractor()) {
                is Error -> {
                    trackingManager.logSignUpFlow(signUpStatus = "error")
                    // The backend answers 500 when the account already exists
                    if (result.code == 500) {
                        errorText = UiText.StringResource(R.string.error_createUserExistsError)
                    }
                    _uiState.update {
                        it.copy(errorMessage = errorText, isLoading = false)
                    }
                }

                is Exception -> {
                    trackingManager.logSignUpFlow(signUpStatus = "error")
                    // An IOException is treated as a missing connection and gets its own message
                    // instead of the generic error.
                    if (result.e is IOException) {
                        _uiState.update {
                            it.copy(
                                errorMessage = UiText.StringResource(R.string.home_noConnectionMessage),
                                isLoading = false
                            )
                        }
                    } else {
                        _uiState.update {
                            it.copy(
                                errorMessage = errorText,
                                isLoading = false
                            )
                        }
                    }
                }

                is Success -> {
                    trackingManager.logSignUpFlow(signUpStatus = "success")
                    // Set before isSuccess is published, so code that reacts to success already
                    // sees the flag.
                    onboardingManager.shouldShowNewUser = true
                    _uiState.update {
                        it.copy(isSuccess = true, isLoading = false)
                    }
                }

                else -> Unit
            }
            // This clears loading on every path, including the else branch, which changes nothing
            // else in the state.
            _uiState.update {
                it.copy(isLoading = false)
            }
        }
    }

}
