/*
 * Shows the screen where a blind is given a name and, while it is being created, a room, and turns
 * a finished save into navigation. BlindNameAndRoomScreen passes the view model's state, mode and
 * event handler into the stateless BlindNameAndRoomUI, which sends each user action back as a
 * BlindNameAndRoomUIEvent. The screen watches uiState for blindSaved, then either opens the blind
 * preview (CREATE) or returns the blind and room to its caller (EDIT). A room dialog and a
 * blocking sync dialog are drawn over the form whenever their state flags are set.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator

import kotlinx.coroutines.flow.filter

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicator
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextSwitcher
import nl.rendalio.bliss.presentation.ui.designsystem.BaseAlertDialog
import nl.rendalio.bliss.presentation.ui.designsystem.appdropdown.AppDropdown
import nl.rendalio.bliss.presentation.ui.designsystem.appdropdown.AppDropdownItem
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.BlindCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.BlindPreviewScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ScanBlindScreenDestination
import nl.rendalio.bliss.presentation.ui.dialogs.RoomDialog
import nl.rendalio.bliss.presentation.ui.navigation.BlindSetupNavGraph
import nl.rendalio.bliss.presentation.util.defaultNameWithDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType

/**
 * Navigation entry point: reads the model's state and mode, builds the back and cancel actions,
 * and listens for a finished save to decide where to go next.
 */
@BlindSetupNavGraph
@Composable
fun BlindNameAndRoomScreen(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Pair<Blind, String>>,
    model: BlindNameAndRoomViewModel = hiltViewModel()
) {
    val state = model.uiState
    val mode = model.mode

    // Remembered with navigator as key, so the lambda keeps its identity across recompositions;
    // onCancel below is not remembered and is rebuilt on each recomposition.
    val onBack: () -> Unit = remember(navigator) { { navigator.navigateUp() } }
    // The model hears about the cancel first; popBackStack with inclusive false keeps the scan
    // screen on the stack and drops everything above it.
    val onCancel: () -> Unit = {
        model.onEvent(BlindNameAndRoomUIEvent.CancelClick)
        navigator.popBackStack(ScanBlindScreenDestination, false)
    }

    BlindNameAndRoomUI(
        state,
        mode,
        onEvent = model::onEvent,
        onBack = onBack,
        onCancel = onCancel
    )

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on model and lifecycle, so collection restarts only when either changes.
    // flowWithLifecycle collects only while the lifecycle is at least STARTED, and snapshotFlow
    // sends the current state again on each new collection, so if blindSaved is still true when
    // the screen comes back, the navigation below runs again.
    LaunchedEffect(model, lifecycle) {
        snapshotFlow { model.uiState }
            .filter { it.blindSaved }
            .flowWithLifecycle(lifecycle)
            .collect {
                // The mode is read from the model when each state arrives, not captured when the
                // effect started.
                when (model.mode) {
                    ScreenMode.CREATE -> {
                        // This screen is popped before the preview is pushed, so going back from
                        // the preview skips the name form; a state with no selected room passes an
                        // empty string.
                        navigator.popBackStack()
                        navigator.navigate(
                                    BlindPreviewScreenDestination(
                                        model.blind,
                                        it.selectedRoom.orEmpty()
                                    )
                        )
                    }

                    // In EDIT mode the blind and room travel back as a Pair to the screen that
                    // opened this one, and the navigator leaves this screen.
                    ScreenMode.EDIT -> resultNavigator.navigateBack(
                        model.blind to it.selectedRoom.orEmpty()
                    )

                    else -> {}
                }
            }
    }
}

/**
 * Stateless form; every change goes out through onEvent and comes back in uiState. The opt-in
 * covers WindowInsets.isImeVisible.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BlindNameAndRoomUI(
    uiState: BlindNameAndRoomUIState,
    mode: ScreenMode,
    onEvent: (BlindNameAndRoomUIEvent) -> Unit,
    onBack: () -> Unit,
    onCancel: () -> Unit,
) {
    val imeVisible = WindowInsets.isImeVisible
    val dropdownExpanded = remember { mutableStateOf(false) }
    val ctx = LocalContext.current
    val focusManager = LocalFocusManager.current
    val blindName = uiState.blindName.asString()
    // Runs once on first composition and again each time the keyboard shows or hides. When the
    // keyboard is hidden, focus is cleared and the current name is sent as
    // BlindNameFieldLostFocus, so the name is checked even when the user closes the keyboard
    // without pressing Done. For example, opening the screen with no keyboard sends that event
    // once straight away.
    LaunchedEffect(imeVisible) {
        if (!imeVisible) {
            focusManager.clearFocus()
            onEvent(BlindNameAndRoomUIEvent.BlindNameFieldLostFocus(blindName))
        }
    }

    // The subtitle is shown only for FIRST-generation motors; its text depends on the mode.
    AppScaffoldMediumTopAppBar(
        subtitle =
        stringResource(if (mode == ScreenMode.CREATE) R.string.setup_title else R.string.configure_titleEdit),
        showSubtitle = uiState.motorTypeGeneration == MotorTypeGeneration.FIRST,
        onNavigationClicked =
        onBack,
        bottomBar = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.default_save),
                enabled = uiState.isSaveButtonEnabled,
                onClick = remember(onEvent, blindName) {
                    { onEvent(BlindNameAndRoomUIEvent.Save(blindName)) }
                },
            )
        },
        navigationIcon = {
            AppIconButton(
                onClick =
                if (mode == ScreenMode.CREATE) {
                    // In CREATE mode the close icon drops the whole setup back to the scan screen;
                    // in EDIT mode it only goes back one step.
                    onCancel
                } else {
                    onBack
                },
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    )
    {
        AppText(
            modifier = Modifier.padding(start = Dimens.labelStartPadding),
            text = stringResource(R.string.configure_typeCaption),
            style = appTextLabel
        )
        gu(2).let { Spacer(Modifier.height(it)) }
        // The type card appears only once blindType is known.
        uiState.blindType?.let {
            BlindCard(it.getIconForBlindType(), it.defaultNameWithDirection(ctx))
        }
        gu(4).let { Spacer(Modifier.height(it)) }
        // A controlled field: each keystroke becomes a BlindNameChanged event and shows up only
        // after uiState carries the new name; the trailing icon clears the field by sending an
        // empty name.
        AppTextField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.blindName.asString(),
            onValueChange = remember(onEvent) {
                { name ->
                    onEvent(
                        BlindNameAndRoomUIEvent.BlindNameChanged(
                            name
                        )
                    )
                }
            },
            label = stringResource(R.string.configure_nameCaption),
            isError = uiState.blindError != null,
            onTrailingIconClick = remember(onEvent) { { onEvent(BlindNameAndRoomUIEvent.BlindNameChanged("")) } },
            supportingText = when (uiState.blindError) {
                // The when is used as a value, so it must cover every ErrorCode; a new code needs
                // its own branch here. With no error, the help text is shown instead.
                ErrorCode.EmptyField -> stringResource(R.string.error_nameEmptyError)
                ErrorCode.ExistingField -> stringResource(R.string.error_roomNamingDuplicateError)
                null -> stringResource(R.string.configure_nameHelp)
            },
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                onEvent(BlindNameAndRoomUIEvent.BlindNameFieldLostFocus(blindName))
            }),
        )
        gu(4).let { Spacer(Modifier.height(it)) }

        // The room picker appears only in CREATE mode; in EDIT mode the result still carries
        // selectedRoom from the state.
        if (mode == ScreenMode.CREATE) {
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.configure_roomCaption),
                style = appTextLabel
            )
            gu(2).let { Spacer(Modifier.height(it)) }
            // weight(1f) gives the dropdown the height left over in the content column.
            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.weight(1f)) {
                // The item list is rebuilt on each recomposition. An item is marked selected when
                // its name equals selectedRoom, so rooms are matched by name.
                AppDropdown(
                    Modifier.fillMaxHeight(),
                    rooms = uiState.rooms.map { AppDropdownItem(
                        it.name,
                        // Only a room that can't be selected has a subtitle: the reason.
                        it.subtitle?.asString(),
                        uiState.selectedRoom == it.name,
                        it.isSelectable
                    )}.toMutableStateList(),
                    onAddRoomClick = remember(onEvent) {
                        {
                        onEvent(
                            BlindNameAndRoomUIEvent.AddRoom
                        )
                    } },
                    onSelectRoom = remember(onEvent, blindName, dropdownExpanded) {
                        { id ->
                        onEvent(
                            BlindNameAndRoomUIEvent.SelectRoom(
                                id, blindName
                            )
                        )
                        // The expanded state is shared with AppDropdown, so setting it here closes
                        // the menu after a room is picked. The event also carries the current
                        // blind name.
                        dropdownExpanded.value = false
                    } },
                    // the add option is disabled once eight rooms exist
                    addNewRoomEnabled = uiState.rooms.size != 8,
                    expanded = dropdownExpanded
                )
            }
        }
    }

    // The dialog's text is controlled by roomName in the state. Confirm is keyed on roomName and
    // blindName, so CreateRoom always sends the latest values of both.
    if (uiState.roomDialogVisible) {
        val roomName = uiState.roomName.asString()
        RoomDialog(
            value = roomName,
            onValueChange = remember(onEvent) {
                { onEvent(BlindNameAndRoomUIEvent.RoomNameChanged(it)) }
            },
            error = uiState.roomError,
            onDismiss = remember(onEvent) {
                { onEvent(BlindNameAndRoomUIEvent.CloseRoomDialog) }
            },
            onConfirm = remember(onEvent, roomName, blindName) {
                { onEvent(BlindNameAndRoomUIEvent.CreateRoom(roomName, blindName)) }
            }
        )
    }

    // Blocking progress dialog: cancelable is false, so it stays until blindSyncDialogVisible
    // turns false in the state.
    if (uiState.blindSyncDialogVisible) {
        val texts = remember {
            listOf(R.string.setup_dialog_loadingBody1, R.string.setup_dialog_loadingBody2)
        }
        // Holds a string resource id and starts on the first body text; AppTextSwitcher loops over
        // both and reports each change through onTextChanged, which updates the dialog's body
        // text.
        var currentText by remember { mutableIntStateOf(texts.first()) }
        AppTextSwitcher(
            loop = true,
            texts = texts,
            onTextChanged = { currentText = it }
        )
        BaseAlertDialog(
            cancelable = false,
            content = {
                AppText(
                    text = stringResource(R.string.setup_dialog_loadingTitle),
                    style = MaterialTheme.typography.titleMedium
                )
                gu(2).let { Spacer(Modifier.size(it)) }
                AppCircularProgressIndicator(Modifier.size(gu(15)))
                gu(2).let { Spacer(Modifier.size(it)) }
                AppText(
                    text = stringResource(currentText),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        )
    }
}

/**
 * Renders the form in CREATE mode with default state and callbacks that do nothing.
 */
@Composable
fun BlindNameAndRoomUIPreview() {
    HDTheme("") {
        BlindNameAndRoomUI(
            uiState = BlindNameAndRoomUIState(),
            mode = ScreenMode.CREATE,
            onEvent = {},
            onBack = {},
            onCancel = {}
        )
    }
}
