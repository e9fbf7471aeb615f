/*
 * Holds the dealer-code entry screen's state in one DealerState flow and updates it from UI
 * events. Typed codes are stored trimmed. A request is checked for network and length first, then
 * the dealer interactor runs on viewModelScope. On success the code is saved lowercased in
 * preferences and logged. Any failure ends loading with an error code that stays until
 * ErrorStateDismissed clears it.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.GetDealerInfoInteractor
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.repositories.RepositoryException

@HiltViewModel
class DealerViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val dealerInteractor: GetDealerInfoInteractor,
    private val prefManager: PrefManager
) : ViewModel() {

    /**
     * Only this view model writes the state; uiState is the read-only view the screen collects.
     */
    private val _uiState = MutableStateFlow(DealerState())
    val uiState: StateFlow<DealerState> = _uiState.asStateFlow()

    fun onEvent(event: DealerUIEvent) {
        when (event) {
            is DealerUIEvent.DealerCodeChanged -> {
                // Trimming here means "  abc12 " is stored as "abc12", so the later length check
                // counts only the trimmed characters.
                _uiState.update { it.copy(dealerCode = event.dialerCode.trim()) }
            }
            is DealerUIEvent.RequestDealer -> requestDealer(uiState.value.dealerCode)
            is DealerUIEvent.ErrorStateDismissed -> _uiState.update { it.copy(dealerErrorCode = null) }
        }
    }

    private fun requestDealer(dealerCode: String) {
        // When validation fails, the error is already written into the state, so the screen can
        // show why no request started; isLoading is never set.
        if (!validateDealerCode()) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            try {
                // The interactor reads its input from this property, so it must be assigned before
                // invoke.
                dealerInteractor.input = GetDealerInfoInteractor.Input(dealerCode)
                dealerInteractor.invoke()
                // This runs only if invoke returned without throwing; "ABC12" is stored as
                // "abc12", while tracking receives the code as typed.
                prefManager.setString("dealer", dealerCode.lowercase())
                logDealerCode(dealerCode)
                _uiState.update { it.copy(isLoading = false, isSuccess = true) }
            } catch (e: Throwable) {
                // A 404 from the repository and every other throwable both reset isLoading and set
                // InvalidCode.
                if (e is RepositoryException && e.code == 404) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            dealerErrorCode = DealerState.DailerErrorCode.InvalidCode
                        )
                    }
                } else {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            dealerErrorCode = DealerState.DailerErrorCode.InvalidCode
                        )
                    }
                }
            }
        }
    }

    private fun logDealerCode(code: String) {
        trackingManager.logDealer(code)
    }

    fun dontShowAgain() {
        prefManager.setBoolean("dealerCodeRequired", false)
    }

    // Sets the error code for the current state; the code is valid when no error is set
    private fun validateDealerCode(): Boolean {
        // The network check wins over length: offline with "ab" gives NoInternetConnection;
        // online, "abcd" gives ShortCode and "abcde" passes.
        _uiState.update { state ->
            state.copy(
                dealerErrorCode = when {
                    !state.isNetworkAvailable -> DealerState.DailerErrorCode.NoInternetConnection
                    state.dealerCode.length < 5 -> DealerState.DailerErrorCode.ShortCode
                    else -> null
                }
            )
        }
        // Reads back the state just written, so the result matches the error the update chose.
        return uiState.value.dealerErrorCode == null
    }
}
