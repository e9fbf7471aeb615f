/*
 * Renames a blind from the blind settings graph, with a view model driving the screen through a
 * single event callback. The destination collects the view model's UI state and returns the view
 * model's blind to the previous screen once that state reports it was saved. Closing sends a
 * cancel event before navigating up. The stateless UI shows a fixed type card above an editable
 * name field and turns edits, clear, save, the keyboard's Done key and the keyboard hiding into
 * events. Validation errors come back only through state, where an error code picks the helper
 * text under the field.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.BlindCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.ui.setup.gen2.ErrorCode
import nl.rendalio.bliss.presentation.util.defaultNameWithDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType

@Destination
@BlindSettingsNavGraph
@Composable
fun BlindNameSettingsScreen(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Blind>,
    model: BlindNameSettingsViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each new state, which also re-keys the save effect
    // below.
    val state by model.uiState.collectAsState()

    // This runs inside an effect keyed on blindSaved, so it fires once when blindSaved becomes
    // true. It hands the view model's blind back to the previous screen as the
    // result.
    LaunchedEffect(state.blindSaved) {
        if (state.blindSaved)
            resultNavigator.navigateBack(model.blind)
    }

    // The trailing lambda is the close handler; cancel goes to the view model before navigateUp,
    // so the view model sees it before this screen leaves the back stack.
    BlindNameSettingsScreenUI(state, model::onEvent) {
        model.onEvent(BlindNameSettingsUIEvent.CancelClick)
        navigator.navigateUp()
    }
}

@Composable
fun BlindNameSettingsScreenUI(
    uiState: BlindNameSettingUIState,
    onEvent: (BlindNameSettingsUIEvent) -> Unit,
    onCloseClick: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val imeVisible = WindowInsets.isImeVisible
    // Read once per composition, so Save and the focus-loss events send the name from the latest
    // state.
    val blindName = uiState.blindName.asString()

    // Keyed on keyboard visibility, so this also runs once on first composition if the keyboard is
    // hidden, and again each time the keyboard closes. Dismissing the keyboard then reports focus
    // loss the same way the Done key does.
    LaunchedEffect(imeVisible) {
        if (!imeVisible) {
            focusManager.clearFocus()
            onEvent(BlindNameSettingsUIEvent.BlindNameFieldLostFocus(blindName))
        }
    }

    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.configure_titleEdit),
        navigationIcon = {
            AppIconButton(
                onClick = onCloseClick,
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary
            )
        },
        actions = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.default_save),
                onClick = {
                    onEvent(BlindNameSettingsUIEvent.Save(blindName))
                }
            )
        }
    ) {
        // The context is only used to resolve the type's default name for the card below.
        val context = LocalContext.current
        AppText(
            modifier = Modifier
                .padding(start = Dimens.labelStartPadding),
            text = stringResource(R.string.configure_typeCaption),
            style = appTextLabel
        )
        Spacer(modifier = Modifier.height(gu(2)))
        // The card shows the blind type's icon and its default name with direction, not the edited
        // name, so it stays fixed while the user types.
        BlindCard(
            icon = uiState.blindType.getIconForBlindType(),
            blindName = uiState.blindType.defaultNameWithDirection(context)
        )
        Spacer(modifier = Modifier.height(gu(4)))

        // Every edit goes to the view model, and the field shows only what state hands back; the
        // clear icon sends an empty name as an ordinary change.
        AppTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.blindName.asString(),
            onValueChange = {
                onEvent(BlindNameSettingsUIEvent.BlindNameChanged(it))
            },
            label = stringResource(R.string.setup_blindName),
            isError = uiState.blindError != null,
            supportingText = when (uiState.blindError) {
                // Covers no error and both error codes; any non-null code also turns on the error
                // styling above.
                null -> stringResource(id = R.string.configure_nameHelp)
                ErrorCode.EmptyField -> stringResource(R.string.error_nameEmptyError)
                ErrorCode.ExistingField -> stringResource(id = R.string.error_roomNamingDuplicateError)
            },
            onTrailingIconClick = {
                onEvent(BlindNameSettingsUIEvent.BlindNameChanged(""))
            },
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                onEvent(BlindNameSettingsUIEvent.BlindNameFieldLostFocus(blindName))
            })
        )
    }
}

@Composable
@Preview
fun BlindNameSettingsScreenUIPreview() {
    // Previews a Roller blind with no-op callbacks, so input changes nothing.
    HDTheme("") {
        BlindNameSettingsScreenUI(
            uiState = BlindNameSettingUIState(blindType = BlindType.Roller),
            onEvent = {},
            onCloseClick = {}
        )
    }
}
