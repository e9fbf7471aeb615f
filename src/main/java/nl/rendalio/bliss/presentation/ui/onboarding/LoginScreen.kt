/*
 * Draws the sign-in screen and routes user input back to the login view model. SignInScreen
 * collects the view model's state and passes it to the stateless LoginScreenUI, with callbacks
 * that send LogInUIEvent values or call login. LoginScreenUI always draws the email and password
 * form. After the form it adds at most one extra element: a progress indicator while loading, an
 * error dialog when there is an error message, or a jump to HomeActivity on success.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import com.ramcosta.composedestinations.annotation.Destination
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.network.util.HDErrorCode
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicatorBox
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.appTextTitle
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.main.HomeActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

/**
 * Connects LoginViewModel to the stateless UI. The sign-in lambda reads the delegated uiState when
 * it runs, so login gets the email and password as they are at click time.
 */
@SignInNavGraph(start = true)
@Destination
@Composable
fun SignInScreen(
    viewModel: LoginViewModel,
    onNavigationClicked: () -> Unit,
    onFinishAffinityClicked: () -> Unit,
    onForgetPasswordClicked: () -> Unit,
) {
    // collectAsState recomposes this screen on every new LoginState the view model emits.
    val uiState by viewModel.uiState.collectAsState()
    // The forgot-password callback sends ForgotPassStart to the view model before calling the
    // navigation callback, so the view model sees the flow start before the screen leaves.
    LoginScreenUI(
        onNavigationClicked = onNavigationClicked,
        uiState = uiState,
        onFinishAffinityClicked = onFinishAffinityClicked,
        onEvent = viewModel::onEvent,
        onSignInUserClicked = { viewModel.login(uiState.email, uiState.password) },
        onForgetPasswordClicked = {
            viewModel.onEvent(LogInUIEvent.ForgotPassStart)
            onForgetPasswordClicked()
        },
    )
}

/**
 * Holds no state of its own: every edit, focus change and dismissal leaves through onEvent. The
 * checks after the scaffold run in order, so loading hides an error dialog and success handling,
 * and an error hides success handling.
 */
@Composable
fun LoginScreenUI(
    onNavigationClicked: () -> Unit,
    uiState: LoginState,
    onFinishAffinityClicked: () -> Unit,
    onEvent: (LogInUIEvent) -> Unit,
    onSignInUserClicked: () -> Unit,
    onForgetPasswordClicked: () -> Unit,
) {
    // The context is needed later to turn the error message into a string and to start
    // HomeActivity.
    val context = LocalContext.current
    val privacyPolicy = stringResource(R.string.profile_termsOfUseUrl)
    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.onboarding_loginTitle),
        onNavigationClicked = onNavigationClicked,
        bottomBar = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.onboarding_loginTitle),
                enabled = uiState.isValidSignIn,
                onClick = { onSignInUserClicked() },
            )
        },
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(gu(4)))
                AppText(
                    text = stringResource(id = R.string.onboarding_accountCaption),
                    style = appTextTitle,
                )
                Spacer(modifier = Modifier.height(gu(2)))
                // The email error and its supporting text appear only when the code is
                // EmailNotValid and the field is not focused. For example, a user typing "a@" sees
                // no error until focus moves to the password field.
                AppTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // Forwarding focus lets the state track isEmailFocused, which gates
                            // the error display above.
                            onEvent(LogInUIEvent.EmailFocusChanged(it.isFocused))
                        },
                    value = uiState.email,
                    label = stringResource(R.string.onboarding_emailHint),
                    placeHolder = stringResource(R.string.onboarding_emailHint),
                    isError = uiState.emailErrorCode == LoginState.EmailErrorCode.EmailNotValid && !uiState.isEmailFocused,
                    supportingText = if (uiState.emailErrorCode == LoginState.EmailErrorCode.EmailNotValid && !uiState.isEmailFocused) stringResource(
                        id = R.string.onboarding_invalidEmail
                    ) else null,
                    onValueChange = { email ->
                        onEvent(LogInUIEvent.EmailChanged(email))
                    },
                    onTrailingIconClick = {
                        onEvent(LogInUIEvent.EmailChanged(""))
                    }
                )
                Spacer(modifier = Modifier.height(gu(2)))
                // The password field only sets the error flag for ShortPassword while unfocused.
                // Unlike the email field, it shows no supporting text and has no trailing clear
                // action.
                AppTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            // Focus is reported so isPasswordFocused can hold back the
                            // short-password error while the user is typing.
                            onEvent(LogInUIEvent.PasswordFocusChanged(it.isFocused))
                        },
                    value = uiState.password,
                    label = stringResource(R.string.onboarding_passwordHint),
                    placeHolder = stringResource(R.string.onboarding_passwordHint),
                    isError = uiState.passwordErrorCode == LoginState.PasswordErrorCode.ShortPassword && !uiState.isPasswordFocused,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    onValueChange = { password ->
                        onEvent(LogInUIEvent.PasswordChanged(password))
                    },
                )
                Spacer(modifier = Modifier.height(gu(2)))
                AppButton(
                    modifier = Modifier
                        .padding(horizontal = gu(4))
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.onboarding_forgotBtn),
                    type = ButtonType.TEXT_BUTTON,
                    textStyle = MaterialTheme.typography.titleMedium.copy(
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.W700,
                    ),
                    onClick = { onForgetPasswordClicked() },
                )
            }
        },
    )
    // The indicator is drawn after the scaffold, on top of the form. The return skips the error
    // and success checks while loading is true.
    if (uiState.isLoading) {
        AppCircularProgressIndicatorBox()
        return
    }
    if (uiState.errorMessage != null) {
        // A ResetPassword error code changes the dialog's button from OK to a reset-password
        // action.
        val isForgotPasswordResponse = uiState.hdErrorCode == HDErrorCode.ResetPassword
        // The positive button always sends ErrorStateDismissed(true) first, so the dialog goes
        // away on the next state. A missing message string falls back to an empty description.
        AppDialog(
            title = stringResource(id = R.string.error_errorTitle),
            description = uiState.errorMessage?.asString(context) ?: "",
            positiveButtonText = if (!isForgotPasswordResponse) stringResource(R.string.default_ok) else stringResource(
                R.string.onboarding_resetPasswordAction
            ),
            onPositiveButtonClick = {
                onEvent(LogInUIEvent.ErrorStateDismissed(true))
                if (isForgotPasswordResponse) {
                    // Only for a ResetPassword error does dismissing the dialog also start the
                    // forgot-password flow.
                    onForgetPasswordClicked()
                }
            },
        )
        return
    }
    // isSuccess is compared with true, so both null and false skip navigation.
    if (uiState.isSuccess == true) {
        // LaunchedEffect keyed on Unit runs once while this branch stays in composition, so later
        // recompositions do not start HomeActivity again. It then calls onFinishAffinityClicked.
        LaunchedEffect(Unit) {
            context.startActivity(Intent(context, HomeActivity::class.java))
            onFinishAffinityClicked()
        }
        return
    }
}

@Composable
@Preview
fun SignInScreenPreview() {
    // The preview uses a default LoginState and no-op callbacks, so it shows the form in its
    // initial state with no extra element drawn on top.
    LoginScreenUI(
        onNavigationClicked = { },
        uiState = LoginState(),
        onFinishAffinityClicked = { },
        onEvent = { },
        onSignInUserClicked = { },
        onForgetPasswordClicked = { },
    )
}
