/*
 * Renders a dealer-code entry screen that reads its state from a view model and sends user actions
 * back as DealerUIEvent values. DealerScreen collects the view model's uiState and passes it to
 * the stateless DealerScreenUI. That function draws a text field and a submit button, then after
 * the scaffold shows at most one of three things: a progress overlay, a launch effect or an error
 * dialog. Control runs in a loop: typing or tapping sends an event, the view model updates the
 * state, and recomposition picks what to show. On success the screen starts SplashActivity and
 * then calls the finish callback.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicatorBox
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.main.SplashActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.util.NetworkUtils

@DealerScreenNavGraph(start = true)
@Composable
fun DealerScreen(viewModel: DealerViewModel, onNavigationClicked: () -> Unit, onFinishAffinityClicked: () -> Unit) {
    // collectAsState makes this composable recompose on each new DealerState, and .value reads the
    // current snapshot.
    val state = viewModel.uiState.collectAsState().value
    DealerScreenUI(
        uiState = state,
        onNavigationClicked = onNavigationClicked,
        onEvent = viewModel::onEvent,
        onFinishAffinityClicked = onFinishAffinityClicked
    )
}

@Composable
fun DealerScreenUI(
    onNavigationClicked: () -> Unit,
    uiState: DealerState,
    onFinishAffinityClicked: () -> Unit,
    onEvent: (DealerUIEvent) -> Unit
) {
    val context = LocalContext.current

    // The bottom button is enabled only while dealerCode is not blank. Before sending
    // RequestDealer(true), its click writes the current network availability onto the uiState
    // object itself rather than passing it in the event.
    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.dealer_title),
        onNavigationClicked = onNavigationClicked,
        bottomBar = {
            AppButton(
                text = stringResource(id = R.string.dealer_buttonText),
                onClick = {
                    uiState.isNetworkAvailable = NetworkUtils.isNetworkAvailable(context)

                    onEvent.invoke(DealerUIEvent.RequestDealer(true))
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = uiState.dealerCode.isNotBlank()
            ) }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
        ) {
            Spacer(modifier = Modifier.height(gu(4)))

            AppText(text = stringResource(id = R.string.dealer_text))

            Spacer(modifier = Modifier.height(gu(4)))

            // Each keystroke sends DealerCodeChanged. If an error is showing, it also sends
            // ErrorStateDismissed(true), so the error state is dismissed as soon as the user
            // edits.
            AppTextField(
                modifier = Modifier.fillMaxWidth(),
                value = uiState.dealerCode,
                onValueChange = {
                    onEvent.invoke(DealerUIEvent.DealerCodeChanged(it))
                    if (uiState.dealerErrorCode != null)
                        onEvent.invoke(DealerUIEvent.ErrorStateDismissed(true)) },
                label = stringResource(id = R.string.dealer_caption),
                placeHolder = stringResource(id = R.string.dealer_hint),
                supportingText = when(uiState.dealerErrorCode) {
                    null -> {
                        stringResource(R.string.dealer_helperText)
                    }
                    // ShortCode is the only error with inline text. InvalidCode and
                    // NoInternetConnection fall through to the helper text because the dialogs
                    // below report them.
                    DealerState.DailerErrorCode.ShortCode -> {
                        stringResource(R.string.dealer_invalidCodeLength)
                    }
                    else -> {
                        stringResource(R.string.dealer_helperText)
                    }
                },
                isError = uiState.dealerErrorCode != null
            )


        }
    }

    // The branches are checked in order and only one runs, so loading hides any success or error
    // UI. For example, isLoading true with isSuccess true shows only the spinner until loading
    // ends.
    if (uiState.isLoading) {
        AppCircularProgressIndicatorBox()
    } else if (uiState.isSuccess == true) {
        // Keyed on Unit, this effect runs once while the branch stays in composition, so later
        // recompositions with isSuccess still true do not start the activity again.
        LaunchedEffect(Unit) {
            context.startActivity(Intent(context, SplashActivity::class.java))

            onFinishAffinityClicked()
        }
    } else if (uiState.dealerErrorCode == DealerState.DailerErrorCode.InvalidCode) {
        // The dialog stays only while dealerErrorCode remains InvalidCode. Its button sends
        // ErrorStateDismissed(true).
        AppDialog(
            title = stringResource(R.string.error_errorTitle),
            description = stringResource(R.string.dealer_invalidCode),
            positiveButtonText = stringResource(R.string.default_ok),
            onPositiveButtonClick = {
                onEvent.invoke(DealerUIEvent.ErrorStateDismissed(true))
            }
        )
    } else if (uiState.dealerErrorCode == DealerState.DailerErrorCode.NoInternetConnection) {
        // Show alert that no network is available
        AppDialog(
            title = stringResource(R.string.roomSync_alertOptionalErrorTitle),
            description = stringResource(R.string.dealer_noNetworkWarning),
            positiveButtonText = stringResource(R.string.default_ok),
            onPositiveButtonClick = {
                onEvent.invoke(DealerUIEvent.ErrorStateDismissed(true))
            }
        )
    }
}

/**
 * The preview uses the loading state with no-op callbacks, so the spinner draws over the form.
 */
@Preview
@Composable
fun DealerScreenPreview() {
    HDTheme("") {
        DealerScreenUI(
            uiState = DealerState(isLoading = true),
            onNavigationClicked = {},
            onEvent = {},
            onFinishAffinityClicked = {}
        )
    }
}
