/*
 * Builds the profile screen from the view model's state. ProfileScreen collects that state and
 * turns it into two lists of card rows, whose clicks report an event to the view model and then
 * run a callback, start an activity or open a link. It then either fires a navigation callback for
 * sign-out or account deletion, shows the password notice, or hands everything to ProfileScreenUI.
 * ProfileScreenUI draws the rows in a scrolling list inside a scaffold and overlays at most one
 * spinner or dialog, picked from state flags in a fixed order. A preview renders that UI with a
 * sample user and no rows.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.content.ContextCompat
import com.ramcosta.composedestinations.annotation.Destination
import nl.rendalio.bliss.domain.managers.ITranslationManager
import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicatorBox
import nl.rendalio.bliss.presentation.ui.designsystem.CardListItemType
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.util.removeParentheses
import nl.rendalio.bluetooth.branding.Brand

const val deletedAccountKey = "DeletedAccountKey"
var versionInfo = ""

/**
 * Reading uiState.value during composition subscribes this composable, so each new state emitted
 * by the view model recomposes it and re-runs the branch choice at the bottom. The click lambdas
 * read uiState.value only when clicked, so they see the state of that moment rather than the state
 * from when they were built.
 */
@ProfileNavGraph(start = true)
@Destination
@Composable
fun ProfileScreen(viewModel: ProfileViewModel
                  , onCloseClick: () -> Unit
                  , onLanguageChangeClicked: () -> Unit
                  , translationManager: ITranslationManager
                  , onSignOutConfirmed: () -> Unit
                  , onResetPasswordCheckEmailConfirmed: () -> Unit
                  , onDeleteAccountConfirmed: (isSuccess: Boolean?) -> Unit
                  , onHelpButtonClicked: () -> Unit) {
    // collectAsState turns the view model's stream into a Compose State holding the latest emitted
    // ProfileViewState.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the remember blocks or the click lambdas below, which capture these values instead.
    val languageTitle = stringResource(R.string.profile_languageTitle)
    val appearanceTitle = stringResource(R.string.profile_appearanceTitle)
    val helpTitle = stringResource(R.string.profile_helpBtn)
    val accountEmailTitle = stringResource(R.string.onboarding_emailHint)
    val profileDealerTitle = stringResource(R.string.dealer_title)
    val clickAnalyticsTitle = stringResource(R.string.settings_gdprInfo)
    val termsTitle = stringResource(R.string.profile_termsBtn)
    val privacyTitle = stringResource(R.string.profile_privacyBtn)
    val appearanceLight = stringResource(R.string.profile_appearanceLight)
    val appearanceDark = stringResource(R.string.profile_appearanceDark)

    // Evaluated on each composition; the list below is rebuilt when it changes.
    val languageDescription = removeParentheses(translationManager.formatLanguageString(uiState.value.selectedLanguage))

    // Rebuilt when the language or theme changes.
    val navigationAppSettingsButtons = remember(languageDescription, uiState.value.theme) {
        // The theme is stored as a style resource id. Any id other than the two known styles shows
        // the literal "Auto". For example, R.style.DarkTheme gives the appearanceDark string.
        val appearanceDescription = when (uiState.value.theme) {
            R.style.LightTheme -> appearanceLight
            R.style.DarkTheme -> appearanceDark
            else -> "Auto"
        }

        // listOfNotNull drops null entries, so a hidden row is left out instead of leaving a gap.
        // With only one language in the map, the list has two rows: appearance and help.
        listOfNotNull(
            if (translationManager.getLanguagesMap().size > 1) AppCardListItemDefaultData(
                title = languageTitle
                , subtitle = AnnotatedString(languageDescription)
                , onClick = {
                    viewModel.onEvent(ProfileUIEvent.LanguageClick)
                    onLanguageChangeClicked()
                }
            ) else null,
            AppCardListItemDefaultData(
                title = appearanceTitle
                , subtitle = AnnotatedString(appearanceDescription)
                , onClick = {
                    viewModel.onEvent(ProfileUIEvent.AppearanceClick)
                    context.startActivity(Intent(context, ThemeActivity::class.java))
                }
            ),
            AppCardListItemDefaultData(
                title = helpTitle
                , onClick = {
                    viewModel.onEvent(ProfileUIEvent.HelpClick)
                    onHelpButtonClicked()
                }
            )
        )
    }

    // Rebuilt when the user loads or the switch changes. The switch's onClick reads uiState.value
    // when clicked, so it sends the negation of the current value.
    val navigationAccDetailsButtons = remember(uiState.value.user, uiState.value.shareAppAnalyticsChecked) {
        // The user is null until it is loaded. The email subtitle is then empty rather than the
        // text "null".
        val emailDescription = (uiState.value.user?.email).orEmpty()
        // The email row only displays the address, and its click does nothing. The dealer row
        // appears only for the BLISS brand, so this list holds four or five rows.
        listOfNotNull(
            AppCardListItemDefaultData(
                accountEmailTitle
                , AnnotatedString(emailDescription)
                , onClick = {}
            ),
            if (Brand.currentBrand == Brand.BLISS) AppCardListItemDefaultData(
                title = profileDealerTitle,
                onClick = {
                    val intent = Intent(context, DealerActivity::class.java)
                    context.startActivity(intent)
                    viewModel.onEvent(ProfileUIEvent.SetupCodeClick)
                }
            ) else null,
            AppCardListItemDefaultData(
                title = clickAnalyticsTitle,
                cardListItemType = CardListItemType.SWITCH_CARD_ITEM,
                isSelected = uiState.value.shareAppAnalyticsChecked,
                onClick = {
                    viewModel.onEvent(ProfileUIEvent.ShareAnalyticsClick(!uiState.value.shareAppAnalyticsChecked))
                }
            ),
            AppCardListItemDefaultData(
                title = termsTitle,
                onClick = {
                    viewModel.onEvent(ProfileUIEvent.TermsClick)
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ContextCompat.getString(context
                        , R.string.profile_termsOfUseUrl))))
                }
            ),
            AppCardListItemDefaultData(
                title = privacyTitle,
                onClick = {
                    viewModel.onEvent(ProfileUIEvent.PrivacyClick)
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ContextCompat.getString(context
                        , R.string.profile_privacyPolicyUrl))))
                }
            )
        )
    }

    // Order matters. Sign-out wins over account deletion, which wins over the password notice. The
    // profile UI shows only when all three are null. These callbacks run in effects, so they
    // fire once while the field stays non-null, not on every recomposition.
    if (uiState.value.loggedOut != null) {
        // Keyed on the loggedOut value, the effect runs once when the field becomes non-null. It
        // runs again only if the field changes to a different non-null value.
        LaunchedEffect(uiState.value.loggedOut) {
            onSignOutConfirmed()
        }
    } else if(uiState.value.accountDeleted != null) {
        // accountDeleted is a nullable Boolean. Only true counts as success, and false reaches the
        // callback as false. Keying on the derived Boolean re-runs the effect only if the outcome
        // flips.
        val isDeleteSuccess = uiState.value.accountDeleted == true
        LaunchedEffect(isDeleteSuccess) {
            onDeleteAccountConfirmed(isDeleteSuccess)
        }
    } else if(uiState.value.isPasswordSuccess != null) {
        // This dialog stays up for as long as isPasswordSuccess is non-null. Its button runs the
        // navigation callback directly and sends no event to the view model.
        val forgotPasswordTitle = stringResource(R.string.onboarding_forgotInfoTitle)
        val forgotPasswordMessage = stringResource(R.string.onboarding_forgotInfoMessage)
        val forgotPasswordButtonMessage = stringResource(R.string.default_ok)
        AppDialog(
            title = forgotPasswordTitle,
            description = forgotPasswordMessage,
            positiveButtonText = forgotPasswordButtonMessage,
            onPositiveButtonClick = {
                onResetPasswordCheckEmailConfirmed()
            }
        )
    } else {
        // Passing viewModel::onEvent instead of the view model keeps ProfileScreenUI free of it,
        // so the preview can pass a no-op handler.
        ProfileScreenUI(
            onCloseClick,
            uiState.value,
            viewModel::onEvent,
            navigationAppSettingsButtons,
            navigationAccDetailsButtons)
    }
}

/**
 * Stateless layout that renders the given rows and state and reports every user action through
 * onEvent. It starts no work on its own.
 */
@Composable
fun ProfileScreenUI(
    onCloseClick: () -> Unit,
    uiState: ProfileViewState,
    onEvent: (ProfileUIEvent) -> Unit,
    navigationAppSettingsButtons: List<AppCardListItemDefaultData>,
    navigationAccDetailsButtons: List<AppCardListItemDefaultData>
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.profile_title)
        ,isScrollable = true
        ,onNavigationClicked = onCloseClick
    ) {
        // Modifier.weight exists only in a row or column scope, so the scaffold's content block
        // must provide one. The list takes whatever height the other children leave.
        LazyColumn(
            modifier = Modifier.weight(1f)
        ) {
            // ProfileLazyListContent returns a function that is invoked with this LazyListScope as
            // its argument, so the items it adds land in this column.
            ProfileLazyListContent(navigationAppSettingsButtons, navigationAccDetailsButtons, uiState, onEvent)(this)
        }

        // The chain shows at most one overlay. Loading hides every dialog, an error beats the
        // three confirmation dialogs, and these are checked in the order delete, reset password,
        // sign out. For example, with errorMessage set and signOutDialogIsVisible true, only the
        // error dialog appears.
        if (uiState.isLoading) {
            AppCircularProgressIndicatorBox()
        } else if (uiState.errorMessage != null) {
            // The error dialog's only button sends its dismiss event through
            // ErrorStateDismissedClick, built from onEvent.
            AppDialog(
                title = stringResource(R.string.error_errorTitle),
                description = uiState.errorMessage ?: "",
                positiveButtonText = stringResource(R.string.default_ok),
                onPositiveButtonClick = ErrorStateDismissedClick(onEvent)
            )
        } else if (uiState.deleteAccountDialogIsVisible) {
            // Confirm and cancel each map to their own event through wrappers built from onEvent,
            // so the view model decides whether the dialog closes and whether deletion starts.
            AppDialog(
                title = stringResource(R.string.profile_deleteAccountAlertTitle),
                description = stringResource(R.string.profile_deleteAccountAlertMessage),
                positiveButtonText = stringResource(R.string.default_delete),
                negativeButtonText = stringResource(R.string.default_cancel),
                buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
                onPositiveButtonClick = DeleteAccountConfirmClick(onEvent),
                onNegativeButtonClick = DeleteAccountCancelClick(onEvent)
            )
        } else if (uiState.resetPasswordDialogIsVisible) {
            // Same shape as the delete dialog. Confirming hands the reset request to the view
            // model, and the view model's later isPasswordSuccess leads ProfileScreen to the
            // check-email notice.
            AppDialog(
                title = stringResource(R.string.profile_resetPasswordAlertTitle),
                description = stringResource(R.string.profile_resetPasswordAlertMessage),
                positiveButtonText = stringResource(R.string.profile_resetPasswordAlertAction),
                negativeButtonText = stringResource(R.string.default_cancel),
                buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
                onPositiveButtonClick = ResetPasswordConfirmClick(onEvent),
                onNegativeButtonClick = ResetPasswordCancelClick(onEvent)
            )
        } else if (uiState.signOutDialogIsVisible) {
            // Confirming sends the sign-out event. ProfileScreen acts only once the view model
            // sets loggedOut.
            AppDialog(
                title = stringResource(R.string.profile_signOutAlertTitle),
                description = stringResource(R.string.profile_signOutAlertMessage),
                positiveButtonText = stringResource(R.string.profile_signOutButton),
                negativeButtonText = stringResource(R.string.default_cancel),
                buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
                onPositiveButtonClick = SignOutConfirmClick(onEvent),
                onNegativeButtonClick = SignOutCancelClick(onEvent)
            )
        }
    }
}

/**
 * The preview renders ProfileScreenUI with a fixed sample user, no loading and empty row lists.
 * Only the scaffold and the empty list content appear, and every event is ignored.
 */
@Preview
@Composable
fun ProfileScreenPreview() {
    HDTheme("") {
        ProfileScreenUI(
            onCloseClick = {}
            ,uiState = ProfileViewState(
                selectedLanguage = "",
                isLoading = false,
                user = User(
                    firstName = "Jane",
                    surName = "Doe",
                    email = "jane.doe@mail.example",
                    eulaVersion = 1,
                    emailNotificationPreference = true,
                    consentVersion = 1,
                    consentGiven = true,
                    country = "NL"
                )
            )
            ,onEvent = {}
            ,navigationAppSettingsButtons = emptyList()
            ,navigationAccDetailsButtons = emptyList()
        )
    }
}
