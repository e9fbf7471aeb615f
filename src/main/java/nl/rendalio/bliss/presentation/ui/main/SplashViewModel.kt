/*
 * Works out whether the user must log in and, when not, refreshes the user through
 * GetUserInteractor to mark the dealer as set, recording both in SplashViewState. The check runs
 * once in init, while SplashActivity adds scanDone through doneScanning and reports button taps
 * through onEvent.
 */
package nl.rendalio.bliss.presentation.ui.main

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.rendalio.bliss.CachePolicy
import nl.rendalio.bliss.domain.interactors.GetUserInteractor
import nl.rendalio.bliss.domain.interactors.LoginInteractor
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.presentation.ui.base.BaseViewModel
import nl.rendalio.bliss.repositories.RepositoryException

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val loginInteractor: LoginInteractor,
    private val prefMan: PrefManager,
    private val getUserInteractor: GetUserInteractor
) : BaseViewModel<SplashViewState>() {
    override val initState = SplashViewState(scanDone = false, userShouldLogin = false)

    /**
     * The dealer is fetched only when no login is needed, since fetching the user is meaningless
     * for a logged-out user.
     */
    init {
        viewModelScope.launch {
            val shouldLogin = shouldUserLogin()
            state = state.copy(userShouldLogin = shouldLogin)
            if (!shouldLogin) {
                setCurrentDealer()
            }
        }
    }

    fun onEvent(event: SplashUIEvent) {
        when (event) {
            SplashUIEvent.LoginStart -> trackingManager.logLoginFlow("loginStart")
            SplashUIEvent.SignUpStart -> trackingManager.logSignUpFlow("signUpStart")
        }
    }

    fun shouldUserLogin(): Boolean {
        // A logged-out user with "offline" set to true gets false here, so offline builds never
        // require a login.
        return !loginInteractor.isLoggedIn() && !prefMan.getBoolean("offline", false)
    }

    private suspend fun setCurrentDealer() {
        getUserInteractor.cachePolicy = CachePolicy(CachePolicy.Type.REFRESH)
        try {
            getUserInteractor()
        } catch (e: RepositoryException) {
            state = state.copy(userShouldLogin = true)
            return
        }
        // Set only when the call returned without throwing; the returned user is not used here.
        state = state.copy(dealerSet = true)
    }

    fun doneScanning() {
        state = state.copy(scanDone = true)
    }
}
