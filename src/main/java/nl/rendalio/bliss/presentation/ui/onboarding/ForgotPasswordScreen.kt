/*
 * Shows the forgot-password step of the sign-in flow. A stateful entry point collects
 * ForgotViewModel's state and passes it, with callbacks, to a stateless UI function that draws the
 * email form and at most one overlay. Typing, focus changes, keyboard actions and dialog dismissal
 * go back as ForgotUIEvent values, and the send button asks the view model to request an email for
 * the current address. Overlays are checked in order: loading indicator, then error dialog, then
 * success dialog, whose OK calls the navigation callback that pops the back stack in the real
 * screen.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicatorBox
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextTitle
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

@SignInNavGraph(start = false)
@Destination
@Composable
fun ForgotPasswordScreen(
    model: ForgotViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
) {
    // Collecting as State recomposes the UI each time the view model emits a new ForgotState.
    val state by model.uiState.collectAsState()
    // The click lambda reads state.email only when invoked, so it sends the address held in the
    // view model's state, not any text kept locally by the field.
    ForgotPasswordScreenUI(
        onNavigationClicked = { navigator.popBackStack() },
        uiState = state,
        onEvent = model::onEvent,
        forgotPasswordClicked = { model.requestEmail(state.email) },
    )
}

/**
 * Every value shown comes from uiState and every user action leaves through a callback, so this
 * can be driven without a view model; the opt-in covers the experimental isImeVisible.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ForgotPasswordScreenUI(
    onNavigationClicked: () -> Unit,
    uiState: ForgotState,
    onEvent: (ForgotUIEvent) -> Unit,
    forgotPasswordClicked: () -> Unit,
) {
    // The context is used only to turn the error message into text for the error dialog.
    val ctx = LocalContext.current

    val focusManager = LocalFocusManager.current
    // Reading this during composition makes the effect below restart each time the keyboard shows
    // or hides.
    val imeVisible = WindowInsets.isImeVisible
    // When the keyboard closes, drop focus from the email field
    LaunchedEffect(imeVisible) {
        // The effect also runs on first composition, so if the keyboard starts hidden, focus-false
        // is reported right away.
        if (!imeVisible) {
            focusManager.clearFocus()
            onEvent(ForgotUIEvent.EmailFocusChanged(false))
        }
    }

    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.onboarding_forgotTitle),
        onNavigationClicked = onNavigationClicked,
        bottomBar = {
            val forgotButtonEnabled = uiState.isValidForgot
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.onboarding_forgotSendBtn),
                enabled = forgotButtonEnabled,
            ) {
                // Reachable only while isValidForgot holds, since the button is disabled
                // otherwise.
                forgotPasswordClicked()
            }
        },
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(gu(4)))
                AppText(
                    text = stringResource(R.string.onboarding_forgotMessage),
                    style = MaterialTheme.typography.bodyLarge,
                )

                // The last-used address line appears only when lastEmail has non-whitespace
                // characters; a value of "  " hides it.
                if (!uiState.lastEmail.isBlank()) {
                    Spacer(Modifier.height(gu(4)))
                    AppText(
                        text = stringResource(R.string.forgotPassword_lastLoggedEmail) + " " + uiState.lastEmail,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }

                Spacer(Modifier.height(gu(6)))

                AppText(
                    text = stringResource(R.string.onboarding_forgotCaption),
                    style = appTextTitle,
                )

                Spacer(Modifier.height(gu(2)))

                // The error text and error styling need both EmailNotValid and an unfocused field,
                // so typing "a@" shows nothing until focus leaves; the trailing icon clears the
                // field by sending an empty EmailChanged.
                AppTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // Keeps isEmailFocused in state so the invalid-email error stays
                            // hidden while the user is editing.
                            onEvent(ForgotUIEvent.EmailFocusChanged(it.isFocused))
                        },
                    value = uiState.email,
                    onValueChange = { onEvent(ForgotUIEvent.EmailChanged(it)) },
                    label = stringResource(R.string.onboarding_emailHint),
                    placeHolder = stringResource(R.string.onboarding_emailHint),
                    onTrailingIconClick = { onEvent(ForgotUIEvent.EmailChanged("")) },
                    supportingText = if (uiState.emailErrorCode == ForgotState.EmailErrorCode.EmailNotValid && !uiState.isEmailFocused) stringResource(
                        R.string.onboarding_invalidEmail,
                    ) else null,
                    isError = uiState.emailErrorCode == ForgotState.EmailErrorCode.EmailNotValid && !uiState.isEmailFocused,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusManager.clearFocus()
                            onEvent(ForgotUIEvent.EmailFocusChanged(false))
                        },
                    ),
                )
            }
        },
    )

    // This else-if chain shows at most one overlay. Loading hides a pending error or success
    // dialog, and an error takes precedence over success.
    if (uiState.isLoading) {
        AppCircularProgressIndicatorBox()
    } else if (uiState.errorMessage != null) {
        // The dialog stays up while errorMessage is non-null, and OK only reports the dismissal
        // through ErrorStateDismissed(true).
        AppDialog(
            title = stringResource(R.string.error_errorTitle),
            description = uiState.errorMessage?.asString(ctx) ?: "",
            positiveButtonText = stringResource(R.string.default_ok),
            onPositiveButtonClick = {
                onEvent(ForgotUIEvent.ErrorStateDismissed(true))
            },
        )
    } else if (uiState.isSuccess == true) {
        // isSuccess is compared with true because it is nullable. OK leaves the screen through
        // onNavigationClicked without sending any event.
        AppDialog(
            title = stringResource(R.string.onboarding_forgotInfoTitle),
            description = stringResource(R.string.onboarding_forgotInfoMessage),
            positiveButtonText = stringResource(R.string.default_ok),
            onPositiveButtonClick = {
                onNavigationClicked()
            },
        )
    }
}

@Preview
@Composable
fun ForgotPasswordScreenPreview() {
    HDTheme(
        dealerTheme = "",
    ) {
        // Composes the stateful screen with a navigator that does nothing, so its view model comes
        // from the hiltViewModel default.
        ForgotPasswordScreen(navigator = EmptyDestinationsNavigator)
    }
}
