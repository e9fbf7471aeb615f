/*
 * Lists every action the profile screen can send to ProfileViewModel.onEvent. Most are objects
 * without data, and ShareAnalyticsClick carries the new toggle value. Delete account, reset
 * password and sign out each have a click event that opens a dialog, plus cancel and confirm
 * events for that dialog.
 */
package nl.rendalio.bliss.presentation.ui.profile

sealed class ProfileUIEvent {

    object AppearanceClick : ProfileUIEvent()

    object LanguageClick : ProfileUIEvent()

    object HelpClick : ProfileUIEvent()

    object PrivacyClick : ProfileUIEvent()

    object TermsClick : ProfileUIEvent()

    /**
     * isChecked is stored as the user's analytics choice and also sent to tracking with the event.
     */
    data class ShareAnalyticsClick(val isChecked: Boolean) : ProfileUIEvent()

    object SignOutClick : ProfileUIEvent()

    object ResetPasswordClick : ProfileUIEvent()

    object DeleteAccountClick : ProfileUIEvent()

    object SetupCodeClick : ProfileUIEvent()

    data class ErrorStateDismissed(val dismiss: Boolean) : ProfileUIEvent()

    object DeleteAccountDialogCancelClick : ProfileUIEvent()

    object DeleteAccountDialogConfirmClick : ProfileUIEvent()

    object ResetPasswordDialogCancelClick : ProfileUIEvent()

    object ResetPasswordDialogConfirmClick : ProfileUIEvent()

    object SignOutDialogCancelClick : ProfileUIEvent()

    object SignOutDialogConfirmClick : ProfileUIEvent()
}
