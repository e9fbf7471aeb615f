/*
 * Drives the forgot-password screen by folding user events and request results into one StateFlow
 * of ForgotState. On creation it loads the last logged-in email into the form. That load, like
 * each email edit, then runs validation and derives whether the form may be submitted.
 * requestEmail sends a reset request for the given address with the brand's tenant code, and logs
 * the click and the outcome to tracking. It turns an error or exception result into an error
 * message and a success result into the success flag.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import android.util.Patterns

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import nl.rendalio.bliss.domain.interactors.ForgotPasswordInteractor
import nl.rendalio.bliss.domain.interactors.GetLastLoggedEmailInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.util.UiText
import nl.rendalio.bluetooth.branding.Brand

@HiltViewModel
class ForgotViewModel @Inject constructor(
    private val forgotInteractor: ForgotPasswordInteractor,
    private val getLastLoggedEmailInteractor: GetLastLoggedEmailInteractor,
    private val trackingManager: TrackingManager,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ForgotState())
    val uiState: StateFlow<ForgotState> = _uiState.asStateFlow()

    init {
        getLastLoggedEmail()
    }

    fun onEvent(event: ForgotUIEvent) {
        when (event) {
            is ForgotUIEvent.EmailChanged -> {
                _uiState.update {
                    it.copy(email = event.email.trim())
                }
                // Order matters: validateForgot reads the error code that validateEmail has just
                // written.
                validateEmail()
                validateForgot()
            }
            is ForgotUIEvent.ErrorStateDismissed -> {
                _uiState.update {
                    // Only clears the message; the event's dismiss value is not read.
                    it.copy(errorMessage = null)
                }
            }
            is ForgotUIEvent.EmailFocusChanged -> {
                _uiState.update {
                    it.copy(isEmailFocused = event.isFocused)
                }
            }
        }
    }

    fun requestEmail(email: String) {
        trackingManager.logForgotPassFlow(
            "forgotPassClick"
        )
        viewModelScope.launch {
            // isLoading is set back to false in each of the three result branches below.
            _uiState.update { it.copy(isLoading = true) }
            // The interactor takes its arguments through a settable input read by invoke, so input
            // must be assigned before the call.
            forgotInteractor.input = ForgotPasswordInteractor.Input(email, Brand.tenantCode)
            when (val result = forgotInteractor.invoke()) {
                is Error -> {
                    trackingManager.logForgotPassFlow(
                        null,
                        "error"
                    )
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = UiText.StringResource(R.string.onboarding_forgotPasswordFailed)
                        )
                    }
                }
                is Exception -> {
                    trackingManager.logForgotPassFlow(
                        null,
                        "error"
                    )
                    // Falls back to a fixed text when the exception carries no message.
                    val msg = result.e.message ?: "Error"
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = UiText.DynamicString(msg)
                        )
                    }
                }
                is Success -> {
                    trackingManager.logForgotPassFlow(
                        null,
                        "success"
                    )
                    // isSuccess stays null until a success result arrives, then takes the returned
                    // data.
                    _uiState.update { it.copy(isLoading = false, isSuccess = result.data) }
                }
            }
        }
    }

    private fun validateEmail() {
        _uiState.update {
            val email = it.email
            val emailErrorResId = when {
                email.isBlank() -> {
                    ForgotState.EmailErrorCode.EmptyEmail
                }
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                    ForgotState.EmailErrorCode.EmailNotValid
                }
                else -> null
            }
            it.copy(emailErrorCode = emailErrorResId)
        }
    }

    private fun validateForgot() {
        // Reads the current state value, so it must run after validateEmail; only a null code
        // makes the form submittable.
        val isValidForgot = uiState.value.emailErrorCode == null
        _uiState.update {
            it.copy(isValidForgot = isValidForgot)
        }
    }

    fun getLastLoggedEmail() {
        viewModelScope.launch {
            val lastEmail = getLastLoggedEmailInteractor.invoke()
            _uiState.update {
                it.copy(
                    email = lastEmail ?: "",
                    lastEmail = lastEmail ?: ""
                )
            }
            validateEmail()
            validateForgot()
        }
    }
}
