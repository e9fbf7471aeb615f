/*
 * Holds the login screen's form state in one StateFlow and changes it in response to UI events and
 * a login request. Each email or password edit trims the text, revalidates that field, and then
 * recomputes whether sign-in is enabled from both error codes. login() turns on loading and runs
 * the interactor in viewModelScope. It maps the Error, Exception or Success result to a tracking
 * event and a state change: an error message, a no-connection message, or a success flag. Focus
 * and dismiss events only copy flags into state.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.LoginInteractor
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.network.util.HDErrorCode
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.util.UiText
import nl.rendalio.bluetooth.branding.Brand
import timber.log.Timber

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val loginInteractor: LoginInteractor,
    private val prefManager: PrefManager,
) : ViewModel() {
    /**
     * Only this class writes the state. Every change goes through update with copy, so collectors
     * always receive a whole new LoginState value.
     */
    private val _uiState = MutableStateFlow(LoginState())
    val uiState: StateFlow<LoginState> = _uiState.asStateFlow()

    fun onEvent(event: LogInUIEvent) {
        when (event) {
            is LogInUIEvent.EmailChanged -> {
                _uiState.update { currentState ->
                    currentState.copy(email = event.email.trim())
                }
                // The order matters here: validateEmail must store emailErrorCode before
                // validateSignIn reads it.
                validateEmail()
                validateSignIn()
            }

            is LogInUIEvent.PasswordChanged -> {
                _uiState.update { currentState ->
                    currentState.copy(password = event.password.trim())
                }
                validatePassword()
                validateSignIn()
            }

            is LogInUIEvent.ErrorStateDismissed -> {
                // Clearing errorMessage lets the screen hide the error it showed after a failed
                // login. The field error codes are left as they are.
                _uiState.update { currentState ->
                    currentState.copy(
                        errorMessage = null,
                    )
                }
            }

            is LogInUIEvent.EmailFocusChanged -> {
                _uiState.update { currentState ->
                    currentState.copy(isEmailFocused = event.isFocused)
                }
            }

            is LogInUIEvent.PasswordFocusChanged -> {
                _uiState.update { currentState ->
                    currentState.copy(isPasswordFocused = event.isFocused)
                }
            }

            LogInUIEvent.ForgotPassStart -> {
                // This only logs a tracking event and leaves the state unchanged.
                trackingManager.logForgotPassFlow("forgotPassStart")
            }
        }
    }

    private fun validateEmail() {
        _uiState.update { currentState ->
            currentState.copy(
                emailErrorCode = when {
                    currentState.email.isBlank() ->
                        LoginState.EmailErrorCode.EmptyEmail

                    !Patterns.EMAIL_ADDRESS.matcher(currentState.email).matches() ->
                        LoginState.EmailErrorCode.EmailNotValid

                    else -> null
                },
            )
        }
    }

    /**
     * The length is measured on the already trimmed text. "abc" gives ShortPassword, any 8 or more
     * non-blank characters give null, and no other rule is checked.
     */
    private fun validatePassword() {
        _uiState.update { currentState ->
            currentState.copy(
                passwordErrorCode = when {
                    currentState.password.isBlank() ->
                        LoginState.PasswordErrorCode.EmptyPassword

                    currentState.password.length < 8 ->
                        LoginState.PasswordErrorCode.ShortPassword

                    else -> null
                },
            )
        }
    }

    /**
     * Sign-in is enabled only when both field error codes are null.
     */
    private fun validateSignIn() {
        val isSignInEnabled = uiState.value.emailErrorCode == null &&
            uiState.value.passwordErrorCode == null
        _uiState.update { currentState ->
            currentState.copy(isValidSignIn = isSignInEnabled)
        }
    }

    /**
     * The credentials are passed in by the caller rather than read from uiState.
     */
    fun login(email: String, password: String) {
        trackingManager.logLoginFlow("loginClick")
        // Loading is set before the coroutine starts, so the UI shows progress at once. Every
        // branch below sets it back to false.
        _uiState.update { currentState -> currentState.copy(isLoading = true) }
        viewModelScope.launch {
            // The interactor reads its input from this property when invoked, so the property must
            // be assigned before the call on the next lines.
            loginInteractor.input = LoginInteractor.LogInput(email, password, Brand.tenantCode)
            try {
                val output = loginInteractor()

                when (output) {
                    is nl.rendalio.bliss.network.util.Error -> {
                        val code = output.hdErrorCode
                        // Maps the error code to a tracking parameter. A null code logs the error
                        // status with no status message.
                        val aevtParam = when (code) {
                            null -> null
                            HDErrorCode.InvalidLogin -> "wrongCredentials"
                            HDErrorCode.ResetPassword -> "notValidated"
                        }
                        trackingManager.logLoginFlow(loginStatus = "error", statusMessage = aevtParam)

                        // Prepare error message for failed login
                        val errorMessage = code?.stringKey ?: "onboarding.invalidPasswordOrEmail"
                        _uiState.update { currentState ->
                            currentState.copy(
                                hdErrorCode = code,
                                isLoading = false,
                                errorMessage = UiText.StringKey(errorMessage),
                            )
                        }
                    }

                    is nl.rendalio.bliss.network.util.Exception -> {
                        // An Exception result is shown as a no-connection message. It is a string
                        // resource rather than a string key, and no error code is stored.
                        trackingManager.logLoginFlow(loginStatus = "error")

                        _uiState.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                errorMessage = UiText.StringResource(R.string.home_noConnectionMessage),
                            )
                        }
                    }

                    is Success -> {
                        // A failure to write the preference is only logged as a warning, so it
                        // cannot stop the success path.
                        try {
                            // Reset the last-updated timestamp to -1
                            prefManager.setLong(
                                "lastupdated",
                                -1,
                            )
                        } catch (e: Throwable) {
                            Timber.w("Couldn't load any Home = first sign-in")
                        }
                        trackingManager.logLoginFlow(loginStatus = "success")

                        _uiState.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                isSuccess = true,
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception thrown by the interactor only clears loading. It sets no error
                // message and logs no tracking event.
                Timber.e(e)
                _uiState.update { currentState -> currentState.copy(isLoading = false) }
            }
        }
    }
}
