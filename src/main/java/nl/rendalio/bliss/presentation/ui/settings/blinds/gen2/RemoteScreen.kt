/*
 * Shows the blind remote settings: a list with an add-remote entry and an unpair entry, plus a
 * status sheet and a confirm dialog driven by the view model's state. RemoteScreen collects
 * uiState, builds the list items and passes them with the back action to the stateless
 * RemoteScreenUI. The add entry starts RemoteActivity directly, while unpair, confirm and cancel
 * only send RemoteScreenUIEvent values to the view model. The view model's isLoading and
 * showDeleteDialog flags decide whether the sheet and the dialog are composed.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.launch

import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.PreviewAllDevices
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.navigationButtons
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

@OptIn(ExperimentalMaterial3Api::class)
@BlindSettingsNavGraph
@Composable
fun RemoteScreen(
    navigator: DestinationsNavigator,
    model: RemoteScreenViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Each new uiState value recomposes this screen, so isLoading and showDeleteDialog below are
    // read fresh on every change.
    val state by model.uiState.collectAsState()
    // The status sheet cannot be dismissed by the user
    val sheetState = rememberModalBottomSheetState(
        confirmValueChange = { it != SheetValue.Hidden }
    )
    // The scope is needed because the sheet state's show() is a suspend function and cannot be
    // called from a plain callback.
    val coroutineScope = rememberCoroutineScope()
    val title = stringResource(id = R.string.settings_blindRemote)
    val remove = stringResource(id = R.string.settings_blindUnpair)
    // Having no keys, remember builds this list once and keeps it across recompositions, so the
    // two labels and the context are the ones captured on first composition.
    val items = remember {
        listOf(
            AppCardListItemDefaultData(title, onClick = {
                context.startActivity(RemoteActivity.newIntentAddRemote(model.blind, model.roomName, context))

            }),
            AppCardListItemDefaultData(remove, onClick = {
                model.onEvent(RemoteScreenUIEvent.DeleteClick)
            })
        )
    }
    RemoteScreenUI(items, onNavigationClick = { navigator.navigateUp() })

    // The sheet appears while isLoading is set. Its message is the sheet text, a space, then
    // the blind's name; for a blind named "Kitchen" that gives "<sheet message> Kitchen".
    if (state.isLoading) {
        // The last argument is a callback that launches sheetState.show() in the screen's
        // coroutine scope.
        StatusBottomSheet(
            stringResource(R.string.settings_removeRemote),
            stringResource(id = R.string.limitAdjustment_sheetMessage) + " " + model.blind.name,
            stringResource(id = R.string.manual_connectingMsg),
            sheetState,{ coroutineScope.launch {
                sheetState.show() } } )
    }

    // Both buttons only send events to the view model. The dialog stays on screen until the view
    // model clears showDeleteDialog.
    if (state.showDeleteDialog) {
        // This title shadows the outer list label only inside this block.
        val title = stringResource(R.string.settings_removeRemoteDialogTitle)
        val desc = stringResource(R.string.settings_removeRemoteDialogDescription)
        val confirm = stringResource(id = R.string.default_ok)
        val dismiss = stringResource(id = R.string.default_cancel)
        AppDialog(
        title = title,
        description = desc,
        buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
        negativeButtonText = dismiss,
        positiveButtonText = confirm,
        onNegativeButtonClick = { model.onEvent(RemoteScreenUIEvent.DeleteDialogCancelClick) },
        onPositiveButtonClick = {model.onEvent(RemoteScreenUIEvent.DeleteDialogConfirmClick)},
    )
    }

}

/**
 * Stateless layout that holds no view model, so the preview below can render it with plain
 * arguments.
 */
@Composable
fun RemoteScreenUI(
    navigationButtons: List<AppCardListItemDefaultData>,
    onNavigationClick: () -> Unit
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.settings_remoteSettings),
        onNavigationClicked = onNavigationClick
    ) {
        // Spacers of gu(2) above and below the label separate it from the app bar and from the
        // list.
        Spacer(modifier = Modifier.height(gu(2)))
        AppText(
            text = stringResource(R.string.settings_remoteSettings),
            modifier = Modifier.padding(start = Dimens.labelStartPadding),
            style = appTextLabel
        )
        Spacer(modifier = Modifier.height(gu(2)))

        // weight(1f) gives the list the height left after the spacers and label, so longer lists
        // scroll inside it rather than pushing the layout.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Emits one list row for each entry, in the order the caller built them.
            navigationButtons(navigationButtons)
        }
    }
}

//region preview
@Composable
@PreviewAllDevices
private fun RemoteScreenUIPreview() = HDTheme("") {
    // With an empty list only the app bar, spacers and label are drawn.
    RemoteScreenUI(navigationButtons = emptyList(), onNavigationClick = {})
}
//endregion
