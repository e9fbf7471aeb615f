/*
 * Renders the account sign-up form and sends what the user does to a view model. SignUpScreen
 * collects the view model's state flow and hands each snapshot to the stateless SignUpScreenUI.
 * SignUpScreenUI turns every text change, focus change and checkbox toggle into a SignUpUIEvent
 * passed to onEvent, and shows field errors from the error codes and focus flags in SignUpState.
 * The bottom button is enabled by isValidSignUp and starts account creation. After the form, at
 * most one overlay is drawn: a progress indicator while loading, otherwise an error dialog,
 * otherwise a success dialog that opens HomeActivity and then calls onFinishAffinityClicked.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.annotation.Destination
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCheckboxCard
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicatorBox
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.HDThemePreview
import nl.rendalio.bliss.presentation.ui.designsystem.appTextTitle
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.IconPosition
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.main.HomeActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

/**
 * Navigation entry point that binds the view model to the UI. Only email and password go to
 * createUser; the confirmation field and the terms checkbox take part only through the
 * isValidSignUp flag that enables the button.
 */
@SignUpScreenNavGraph(start = true)
@Destination
@Composable
internal fun SignUpScreen(
    viewModel: SignUpViewModel,
    onNavigationClicked: () -> Unit,
    onFinishAffinityClicked: () -> Unit
) {
    // uiState is a delegated local, so the create-user lambda below reads the state when it is
    // clicked, not the snapshot from when it was composed.
    val uiState by viewModel.uiState.collectAsState()
    SignUpScreenUI(
        onNavigationClicked = onNavigationClicked,
        uiState = uiState,
        onFinishAffinityClicked = onFinishAffinityClicked,
        onEvent = viewModel::onEvent,
        onCreateUserClicked = {
            viewModel.createUser(uiState.email, uiState.password)
        }
    )
}

/**
 * Holds no state of its own: everything it shows comes from uiState and every change leaves
 * through the callbacks, which lets the preview below drive it with a default SignUpState.
 */
@Composable
fun SignUpScreenUI(
    onNavigationClicked: () -> Unit,
    uiState: SignUpState,
    onFinishAffinityClicked: () -> Unit,
    onEvent: (SignUpUIEvent) -> Unit,
    onCreateUserClicked: () -> Unit
) {
    // The context is used to open the terms link, to start HomeActivity and to resolve
    // errorMessage into text.
    val context = LocalContext.current
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the onClick lambda that opens the link.
    val termsOfUseUrl = stringResource(id = R.string.profile_termsOfUseUrl)
    // The submit button sits in the scaffold's bottom bar, so the form scrolls or grows above it
    // while the button stays in place.
    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.onboarding_signUpTitle),
        onNavigationClicked = onNavigationClicked,
        bottomBar = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.onboarding_signUpTitle),
                onClick = { onCreateUserClicked() },
                enabled = uiState.isValidSignUp
            )
        }
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(gu(4)))

            AppText(
                text = stringResource(R.string.onboarding_signUpText),
                style = MaterialTheme.typography.bodyLarge
            )

            Spacer(Modifier.height(gu(6)))
            AppText(
                text = stringResource(R.string.onboarding_accountCaption),
                style = appTextTitle
            )

            Spacer(Modifier.height(gu(2)))

            // Email input
            AppTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focusState -> onEvent(SignUpUIEvent.EmailFocusChanged(focusState.isFocused)) },
                value = uiState.email,
                onValueChange = { onEvent(SignUpUIEvent.EmailChanged(it)) },
                placeHolder = stringResource(R.string.onboarding_emailHint),
                label = stringResource(R.string.onboarding_emailHint),
                onTrailingIconClick = { onEvent(SignUpUIEvent.EmailChanged("")) },
                supportingText = if (uiState.emailErrorCode == SignUpState.EmailErrorCode.EmailNotValid && !uiState.isEmailFocused) {
                    // supportingText and isError use the same condition, so the message and the
                    // red style always appear together. For example, while the user is still
                    // typing "a@" with focus in the field, no error shows. Once focus leaves and
                    // the code is still EmailNotValid, both appear.
                    stringResource(id = R.string.onboarding_invalidEmail)
                } else "",
                isError = uiState.emailErrorCode == SignUpState.EmailErrorCode.EmailNotValid && !uiState.isEmailFocused
            )
            Spacer(Modifier.height(gu(2)))

            // Password input
            AppTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focusState -> onEvent(SignUpUIEvent.PasswordFocusChanged(focusState.isFocused)) },
                value = uiState.password,
                onValueChange = { onEvent(SignUpUIEvent.PasswordChanged(it)) },
                placeHolder = stringResource(R.string.onboarding_passwordHint),
                label = stringResource(R.string.onboarding_passwordHint),
                supportingText = stringResource(R.string.onboarding_passwordHelper),
                isError = when (uiState.passwordErrorCode) {
                    // The helper text is always passed as supportingText, and only the error flag
                    // changes. A short password turns the field into the error style only once
                    // focus has left it.
                    SignUpState.PasswordErrorCode.ShortPassword -> {
                        !uiState.isPasswordFocused
                    }
                    else -> {
                        false
                    }
                },
                showClearIcon = false,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )
            Spacer(Modifier.height(gu(2)))

            // Confirm password input
            AppTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focusState -> onEvent(SignUpUIEvent.ConfirmPasswordFocusChanged(focusState.isFocused)) },
                value = uiState.confirmPassword,
                onValueChange = { onEvent(SignUpUIEvent.ConfirmPasswordChanged(it)) },
                placeHolder = stringResource(R.string.onboarding_passwordConfirmationHint),
                label = stringResource(R.string.onboarding_passwordConfirmationHint),
                supportingText = when (uiState.confirmPasswordErrorCode) {
                    SignUpState.PasswordErrorCode.ConfirmPasswordNotMatching -> {
                        // A mismatch is not reported while the user is still typing the
                        // confirmation: the helper text stays until focus leaves, and only then is
                        // it swapped for the confirmation error.
                        if (uiState.isConfirmPasswordFocused) stringResource(id = R.string.onboarding_passwordHelper) else
                            stringResource(
                                id = R.string.onboarding_passwordConfirmationError
                            )
                    }
                    else -> {
                        stringResource(R.string.onboarding_passwordHelper)
                    }
                },
                isError = when (uiState.confirmPasswordErrorCode) {
                    // Unlike the text choice above, the error style also covers ShortPassword. An
                    // unfocused confirmation field with that code is drawn in red, but its
                    // supporting text is still the password helper.
                    SignUpState.PasswordErrorCode.ShortPassword, SignUpState.PasswordErrorCode.ConfirmPasswordNotMatching -> {
                        !uiState.isConfirmPasswordFocused
                    }
                    else -> {
                        false
                    }
                },
                showClearIcon = false,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
            )

            // Terms and conditions checkbox
            AppCheckboxCard(
                title = stringResource(R.string.onboarding_termsHeading),
                subtitle = AnnotatedString(stringResource(R.string.onboarding_termsText)),
                isChecked = uiState.isTermsAndConditionChecked,
                backgroundColor = Color.Transparent,
                shape = MaterialTheme.shapes.large,
                onCheckedChange = { onEvent(SignUpUIEvent.CheckTermsAndConditionChanged(it)) }
            )


            Spacer(Modifier.height(gu(1)))
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = MaterialTheme.colorScheme.outlineVariant
            )

            Spacer(Modifier.height(gu(2)))
            // Opens the terms URL with an ACTION_VIEW intent, so the page is handled by whatever
            // app on the device can view that link, outside this screen.
            AppButton(
                modifier = Modifier
                    .padding(horizontal = gu(4))
                    .align(Alignment.CenterHorizontally),
                onClick = {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(termsOfUseUrl)))
                },
                text = stringResource(id = R.string.onboarding_termsHeading),
                type = ButtonType.TEXT_BUTTON,
                textStyle = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.W700
                ),
                icon = R.drawable.ic_chevron_right,
                iconPosition = IconPosition.END,
                iconTint = MaterialTheme.colorScheme.primary
            )
        }
    }

    // show loading
    if (uiState.isLoading) {
        // The else-if chain gives loading priority. An error message or a success flag set while
        // loading stays hidden until isLoading turns false.
        AppCircularProgressIndicatorBox()
    } else if (uiState.errorMessage != null) {
        // Clicking OK only sends ErrorStateDismissed. The dialog stays on screen until the view
        // model clears errorMessage in the state.
        AppDialog(
            title = stringResource(R.string.error_errorTitle),
            description = uiState.errorMessage?.asString(context) ?: "",
            positiveButtonText = stringResource(R.string.default_ok),
            onPositiveButtonClick = { onEvent(SignUpUIEvent.ErrorStateDismissed(true)) }
        )
    } else if (uiState.isSuccess == true) {
        // isSuccess is compared with true, so both null and false show nothing. HomeActivity is
        // started before onFinishAffinityClicked runs, so the new activity is already launched
        // when the callback closes the current ones.
        AppDialog(
            title = stringResource(R.string.onboarding_userCreatedDialogTitle),
            description = stringResource(R.string.onboarding_userCreatedDialogMessage),
            positiveButtonText = stringResource(R.string.default_continu),
            onPositiveButtonClick = {
                context.startActivity(Intent(context, HomeActivity::class.java))
                onFinishAffinityClicked()
            }
        )
    }
}

@HDThemePreview
@Composable
fun SignUpScreenPreview() {
    HDTheme("") {
        // The bare {} fills onFinishAffinityClicked by position, and the trailing empty lambda is
        // onCreateUserClicked. This gives an inert form in its default state.
        SignUpScreenUI(
            onNavigationClicked = { },
            uiState = SignUpState(),
            {},
            onEvent = { }
        ) {

        }
    }
}
