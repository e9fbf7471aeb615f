/*
 * Drives the profile screen: events arrive through onEvent, are logged to tracking, and become
 * copies of one ProfileViewState held in a StateFlow that the screen observes. Preferences supply
 * the analytics choice and theme, and the translation manager supplies languages. Interactors run
 * in viewModelScope to load the user, log out, delete the account and request a reset email. Each
 * dialog follows the same order: a click shows it, cancel hides it, and confirm starts the action
 * and hides it. Two helpers open help content and build a version label.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.DeleteUserInteractor
import nl.rendalio.bliss.domain.interactors.ForgotPasswordInteractor
import nl.rendalio.bliss.domain.interactors.GetUserInteractor
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.domain.managers.ITranslationManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.help.HelpTopicActivity
import nl.rendalio.bluetooth.branding.Brand
import timber.log.Timber

@HiltViewModel
class ProfileViewModel @Inject constructor(
    var prefMan: PrefManager,
    private val getUserInteractor: GetUserInteractor,
    private val logoutInteractor: LogoutInteractor,
    private val forgotInteractor: ForgotPasswordInteractor,
    private val trackingManager: TrackingManager,
    private val translationsManager: ITranslationManager,
    private val deleteUserInteractor: DeleteUserInteractor,
) : ViewModel() {

    /**
     * Starts with the saved language and isLoading false; init fills in the rest through refresh.
     * Every later change goes through update with copy, which retries against the latest value, so
     * coroutines that change different fields do not overwrite each other.
     */
    private val _uiState = MutableStateFlow(
        ProfileViewState(
            selectedLanguage = translationsManager.getLastSavedLanguage(),
            isLoading = false
        )
    )
    /**
     * Read-only view for the screen; requestPasswordEmail also reads its current value to find the
     * loaded user's email.
     */
    val uiState: StateFlow<ProfileViewState> = _uiState.asStateFlow()

    init {
        // Runs once at creation, so the first collected state already has the analytics choice,
        // theme and languages, while the user arrives later from the coroutine in loadUser.
        refresh()
    }

    /**
     * Dialog events set or clear one of three visibility flags, and confirm events also launch the
     * matching coroutine; every branch except ErrorStateDismissed is tracked first.
     */
    fun onEvent(event: ProfileUIEvent) {
        when (event) {
            is ProfileUIEvent.ShareAnalyticsClick -> {
                // The checked value becomes the tracking flag and is also written to preferences,
                // where complianceState and the next refresh read it back.
                logProfile(event, event.isChecked)
                storeComplianceChoice(event.isChecked)
                _uiState.update {
                    it.copy(
                        shareAppAnalyticsChecked = event.isChecked
                    )
                }
            }

            is ProfileUIEvent.ErrorStateDismissed -> {
                _uiState.update {
                    it.copy(
                        errorMessage = null
                    )
                }
            }

            ProfileUIEvent.DeleteAccountClick -> {
                logProfile(event)
                _uiState.update {
                    it.copy(
                        deleteAccountDialogIsVisible = true
                    )
                }
            }

            ProfileUIEvent.DeleteAccountDialogCancelClick -> {
                logProfile(event)
                _uiState.update {
                    it.copy(
                        deleteAccountDialogIsVisible = false
                    )
                }
            }

            ProfileUIEvent.DeleteAccountDialogConfirmClick -> {
                logProfile(event)
                // delete only launches a coroutine, so the dialog flag is cleared at once, before
                // the deletion and logout complete.
                delete()
                _uiState.update {
                    it.copy(
                        deleteAccountDialogIsVisible = false
                    )
                }
            }

            ProfileUIEvent.ResetPasswordClick -> {
                logProfile(event)
                _uiState.update {
                    it.copy(
                        resetPasswordDialogIsVisible = true
                    )
                }
            }

            ProfileUIEvent.ResetPasswordDialogCancelClick -> {
                logProfile(event)
                _uiState.update {
                    it.copy(
                        resetPasswordDialogIsVisible = false
                    )
                }
            }

            ProfileUIEvent.ResetPasswordDialogConfirmClick -> {
                logProfile(event)
                // requestPasswordEmail returns after launching, so the dialog closes right away
                // and the request itself shows progress through isLoading.
                requestPasswordEmail()
                _uiState.update {
                    it.copy(
                        resetPasswordDialogIsVisible = false,
                    )
                }
            }

            // These events are only tracked here; they leave the view state unchanged.
            ProfileUIEvent.AppearanceClick,
                ProfileUIEvent.HelpClick,
                ProfileUIEvent.LanguageClick,
                ProfileUIEvent.PrivacyClick,
                ProfileUIEvent.TermsClick,
                ProfileUIEvent.SetupCodeClick -> {
                logProfile(event)
            }

            ProfileUIEvent.SignOutClick -> {
                logProfile(event)
                _uiState.update {
                    it.copy(
                        signOutDialogIsVisible = true
                    )
                }

            }

            ProfileUIEvent.SignOutDialogCancelClick -> {
                logProfile(event)
                _uiState.update {
                    it.copy(
                        signOutDialogIsVisible = false
                    )
                }
            }

            ProfileUIEvent.SignOutDialogConfirmClick -> {
                logProfile(event)
                // As with delete, the flag is cleared without waiting for the launched logout to
                // finish.
                logout()
                _uiState.update {
                    it.copy(
                        signOutDialogIsVisible = false
                    )
                }
            }
        }
    }

    // Tracks the event under its class name with the first letter lowercased
    private fun logProfile(event: ProfileUIEvent, shareType: Boolean? = false) {
        // Example: SignOutDialogConfirmClick becomes signOutDialogConfirmClick. shareType stays
        // false unless the caller passes a value, so only the analytics toggle reports its real
        // state. If simpleName is null, nothing is logged.
        event::class.simpleName?.let { key ->
            val updatedKey = key.replaceFirstChar {
                it.lowercase(Locale.ROOT)
            }
            trackingManager.logProfile(updatedKey, shareType)
        }
    }

    /**
     * Rebuilds the state from preferences and the translation manager, then starts an asynchronous
     * user load. It is public, so callers other than init can run it again.
     */
    fun refresh() {
        // Set current state
        _uiState.update {
            // Analytics counts as checked when no choice was ever stored, because complianceState
            // defaults to true.
            it.copy(
                shareAppAnalyticsChecked = complianceState,
            )
        }

        // Get UI ready
        loadThemeSelection()
        // This also resets languageChanged to false, ending any signal raised by setLanguage.
        loadLanguageSelection()

        // Load user from server
        loadUser()
    }

    private fun loadUser() {
        viewModelScope.launch {
            // isLoading goes true before the suspending call. Every path below sets it false again
            // except cancellation, which is rethrown.
            _uiState.update {
                it.copy(
                    isLoading = true
                )
            }

            try {
                // Only a Success result sets the user; any result clears isLoading.
                getUserInteractor().let { result ->
                    // On success, set user
                    if (result is Success) {
                        _uiState.update {
                            it.copy(
                                user = result.data,
                                isLoading = false
                            )
                        }
                    } else {
                        // Any other result type keeps the current user and only ends loading.
                        _uiState.update { it.copy(isLoading = false) }
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable other than cancellation is swallowed here, so a failed load keeps
                // the previous user, if any.
                if (e is CancellationException) throw e
                _uiState.update { it.copy(isLoading = false) }
                Timber.e("No user loaded, working in offline mode")
            }
        }
    }

    /**
     * Reads the stored theme id, where -1 means nothing was stored. Example: on a fresh install
     * getInt returns -1, which is below 0, so R.style.LightTheme is used. An id saved by
     * saveThemesSelection is used as it is. The return value matches what was written to state.
     */
    private fun loadThemeSelection(): Int {
        // Get theme
        var theme = prefMan.getInt("theme", -1)
        if (theme < 0) theme = R.style.LightTheme
        _uiState.update {
            it.copy(
                theme = theme,
            )
        }

        return theme
    }

    /**
     * Reloads both the current language and the map of available languages, and clears
     * languageChanged.
     */
    private fun loadLanguageSelection() {
        _uiState.update {
            it.copy(
                selectedLanguage = translationsManager.getLastSavedLanguage(),
                allLanguages = translationsManager.getLanguagesMap(),
                languageChanged = false
            )
        }
    }

    /**
     * Writes under the same key that complianceState reads, so the next refresh shows this choice.
     */
    fun storeComplianceChoice(choice: Boolean) {
        prefMan.setBoolean("complianceUserSpecifiedChoice", choice)
    }

    /**
     * Stores appTheme.id under the key loadThemeSelection reads, and updates the state immediately
     * without a refresh. The theme name goes to tracking.
     */
    fun saveThemesSelection(appTheme: AppTheme) {
        trackingManager.logAppAppearance(appTheme.name)
        prefMan.setInt("theme", appTheme.id)
        _uiState.update {
            it.copy(
                theme = appTheme.id
            )
        }
    }

    /**
     * Computed from preferences on every read, with no cached copy; it is true when the user never
     * chose.
     */
    val complianceState: Boolean
        get() = prefMan.getBoolean("complianceUserSpecifiedChoice", true)

    /**
     * Logs and applies the new language, then raises languageChanged. The flag stays true until
     * the next refresh clears it.
     */
    fun setLanguage(languageCode: String) {
        trackingManager.logAppLanguage(languageCode)
        translationsManager.setLanguage(languageCode)
        _uiState.update {
            it.copy(
                languageChanged = true
            )
        }
    }

    private fun logout() {
        viewModelScope.launch {
            logoutInteractor.invoke()
            // loggedOut goes from null to true once logoutInteractor returns; no result is read
            // from the interactor.
            _uiState.update {
                it.copy(
                    loggedOut = true
                )
            }
        }
    }

    fun delete() {
        viewModelScope.launch {
            // The account is deleted before the local logout runs, one after the other.
            val deleted = deleteUserInteractor.invoke()
            logoutInteractor.invoke()
            // Example: Success with data true gives accountDeleted true, while Success(false),
            // Error or Exception gives false. The logout above runs whatever the outcome.
            _uiState.update {
                it.copy(
                    accountDeleted = deleted is Success && deleted.data
                )
            }
        }
    }

    /**
     * Sends a reset email to the loaded user's address. With no user loaded it returns before
     * touching state, so isLoading is never set. The interactor takes its arguments through input,
     * which must be set before invoke. Every result type clears isLoading; failures fill
     * errorMessage and fall back to "Error" when no message exists.
     */
    fun requestPasswordEmail() {
        viewModelScope.launch {
            val email = uiState.value.user?.email ?: return@launch
            _uiState.update { it.copy(isLoading = true) }
            forgotInteractor.input =
                ForgotPasswordInteractor.Input(email, Brand.tenantCode)
            when (val result = forgotInteractor.invoke()) {
                is Error -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.message ?: "Error"
                        )
                    }
                }

                is Exception -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.e.message ?: "Error"
                        )
                    }
                }

                is Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isPasswordSuccess = result.data,
                        )
                    }
                }
            }

        }
    }

    fun showTopic(context: Context, topic: String, content: String) {
        // Only content that matches Patterns.WEB_URL as a whole string opens in a browser through
        // ACTION_VIEW.
        if (Patterns.WEB_URL.matcher(content).matches()) {
            Timber.v("loading URL: $content")
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(content)
            context.startActivity(browserIntent)
        } else {
            Timber.v("loading HTML: $content")
            // Anything else is treated as HTML and passed, with the topic as title, to
            // HelpTopicActivity in the "title" and "content" extras.
            val intent = Intent(context, HelpTopicActivity::class.java)
                .apply {
                    putExtra("title", topic)
                    putExtra("content", content)
                }
            context.startActivity(intent)
        }
    }
}

/**
 * Builds a label such as "Version 1.4" from the installed package info. For a package name ending
 * in staging, the version code is appended, as in "Version 1.4 (57)". If the lookup throws
 * NameNotFoundException, the text built so far, "Version", is returned.
 */
fun makeVersionString(activity: Activity): String {
    var versionString = ""
    return try {
        versionString = "Version"
        val packageInfo = activity.packageManager?.getPackageInfo(activity.packageName,0)
        val name = packageInfo?.versionName
        val code = packageInfo?.versionCode
        versionString += " $name"

        // Staging builds also show the version code
        if (packageInfo?.packageName?.endsWith("staging") == true) {
            versionString += " ($code)"
        }
        versionString
    } catch (ex: PackageManager.NameNotFoundException) {
        Timber.e(ex)
        versionString
    }
}
