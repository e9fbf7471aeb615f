/*
 * Holds the whole profile screen as one value, which ProfileViewModel replaces through copy.
 * loggedOut, accountDeleted and isPasswordSuccess stay null until their action reports a result.
 */
package nl.rendalio.bliss.presentation.ui.profile

import nl.rendalio.bliss.models.User

data class ProfileViewState(
    var selectedLanguage: String,
    var allLanguages: Map<String, String> = mutableMapOf(),
    var languageChanged: Boolean = false,
    var theme: Int = 0,
    var user: User? = null,
    var loggedOut: Boolean? = null,
    var accountDeleted: Boolean? = null,
    var isLoading: Boolean,
    var isPasswordSuccess: Boolean? = null,
    var errorMessage: String? = null,
    var deleteAccountDialogIsVisible: Boolean = false,
    var resetPasswordDialogIsVisible: Boolean = false,
    var signOutDialogIsVisible: Boolean = false,
    var shareAppAnalyticsChecked: Boolean = true
)
