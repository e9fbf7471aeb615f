/*
 * Renders the settings screen: a fixed list of navigation entries, then one card per room, plus a
 * confirmation dialog shown before a room is synchronized. SettingsScreen connects the view model,
 * context and navigator to plain callbacks. SettingsUI is stateless and only lays out the
 * scaffold, the list and the dialog. SettingsRoomCard draws one room. Room callbacks carry a list
 * index, which SettingsScreen looks up in uiState.rooms and converts with viewModel.getRoom before
 * it starts an activity or navigates. Synchronization has two steps: the click stores the index
 * and opens the dialog, and only the dialog's positive button launches the sync activity.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.zxing.integration.android.IntentIntegrator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.io.Serializable
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefault
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonContentPadding
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.IconPosition
import nl.rendalio.bliss.presentation.ui.designsystem.appTextCardLabel
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.RoomOrderScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomScenesScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.RoomsFirmwareUpdateScreenDestination
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.navigation.SettingsNavGraph
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupActivity
import nl.rendalio.bliss.presentation.ui.settings.BlindStatusActivity
import nl.rendalio.bliss.presentation.ui.settings.RenameRoomActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.RoomBlindsActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.ui.setup.gen2.SetupBlindActivityCompose
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomActivityCompose
import nl.rendalio.bliss.presentation.util.DisposableEffectWithLifecycle

/**
 * Stateful entry point of the settings graph. It owns the sync dialog state and turns the index
 * callbacks from SettingsUI into activity starts, screen navigation or a QR scan. The view model
 * comes from Hilt, and the navigator is supplied by the destinations library.
 */
@Composable
@SettingsNavGraph(start = true)
fun SettingsScreen(
    viewModel: SettingsViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
) {
    // The context serves two purposes: starting activities, and casting to Activity. The scan uses
    // a safe cast, so a context that is not an Activity passes null to IntentIntegrator.
    // onNavigateBack uses a hard cast, which throws ClassCastException for a context that is not
    // an Activity.
    val context = LocalContext.current
    val uiState = viewModel.uiState

    // Holds the dialog visibility and the room index the dialog refers to. The value -1 means no
    // room has been chosen yet. onSyncRoomClick sets the index before it shows the dialog, so the
    // positive button always reads the index that was clicked.
    val roomSyncDialogVisible = remember { mutableStateOf(false) }
    val roomSyncIndex = remember { mutableIntStateOf(-1) }
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the non-composable calculation lambda passed to remember below.
    val addStringResource = stringResource(R.string.settings_addBtn)
    val statusStringResource = stringResource(id = R.string.status_title)
    val firmwareUpdateStringResource = stringResource(id = R.string.settings_firmwareUpdate)
    val orderStringResource = stringResource(id = R.string.settings_roomOrderTitle)
    // Keyed on nothing, so this list is built once per composition lifetime. The titles, context,
    // viewModel and navigator are fixed from the first composition. The firmware and order entries
    // read viewModel.getSerializedRooms() at click time, so they always get the current rooms.
    val navigationButtons = remember {
        // The add entry reports AddBlindClick to the view model first and then starts a QR-only
        // zxing scan, with SetupBlindActivityCompose as the capture activity. IntentIntegrator
        // starts the scan from the hosting Activity, so any scan result goes back to that
        // Activity, not to this composable.
        listOf(
            AppCardListItemDefaultData(
                title = addStringResource,
                trailingIcon = R.drawable.ic_plus,
                onClick = {
                    viewModel.onEvent(SettingsUIEvent.AddBlindClick)
                    IntentIntegrator(context as? Activity)
                        .setDesiredBarcodeFormats("QR_CODE")
                        .setCaptureActivity(SetupBlindActivityCompose::class.java)
                        .initiateScan()
                },
            ),
            AppCardListItemDefaultData(
                title = statusStringResource,
                onClick = {
                    context.startActivity(Intent(context, BlindStatusActivity::class.java))
                },
            ),
            AppCardListItemDefaultData(
                title = firmwareUpdateStringResource,
                onClick = {
                    navigator.navigate(RoomsFirmwareUpdateScreenDestination(viewModel.getSerializedRooms()))
                },
            ),
            AppCardListItemDefaultData(
                title = orderStringResource,
                onClick = {
                    navigator.navigate(RoomOrderScreenDestination(viewModel.getSerializedRooms()))
                },
            ),
        )
    }

    // fetchData runs on every resume. That covers the first display and every return from the
    // activities started here (rename, blinds, scene setup, sync, status), so names, counts and
    // sync flags are reloaded after changes made elsewhere.
    DisposableEffectWithLifecycle(onResume = {
        viewModel.fetchData()
    })

    // Every index callback resolves its room at click time as
    // viewModel.getRoom(uiState.rooms[index]). The activity-based callbacks send that room under
    // the "RendaLioRoom" extra, after a cast to Serializable that throws if the returned room does
    // not implement it. Scenes instead passes the room directly to the destination. These lambdas
    // are recreated on each recomposition, so they capture the latest uiState.
    SettingsUI(
        uiState = uiState,
        roomSyncDialogVisible = roomSyncDialogVisible.value,
        navigationButtons = navigationButtons,
        onEditNameClick = { index ->
            val intent = Intent(context, RenameRoomActivity::class.java)
            intent.putExtra(
                "RendaLioRoom",
                viewModel.getRoom(uiState.rooms[index]) as Serializable,
            )
            context.startActivity(intent)
        },
        onBlindsClick = { index ->
            val intent = Intent(context, RoomBlindsActivity::class.java)
            intent.putExtra(
                "RendaLioRoom",
                viewModel.getRoom(uiState.rooms[index]) as Serializable,
            )
            context.startActivity(intent)
        },
        onScenesClick = { index ->
            navigator.navigate(RoomScenesScreenDestination(viewModel.getRoom(uiState.rooms[index])))
        },
        onAddSceneClick = { index ->
            val intent = Intent(context, SceneSetupActivity::class.java)
            intent.putExtra(
                "RendaLioRoom",
                viewModel.getRoom(uiState.rooms[index]) as Serializable,
            )
            context.startActivity(intent)
        },
        onSyncRoomClick = { index ->
            roomSyncIndex.intValue = index
            roomSyncDialogVisible.value = true
        },
        onSyncRoomCloseClick = { roomSyncDialogVisible.value = false },
        onSyncRoomNegativeClick = { roomSyncDialogVisible.value = false },
        onSyncRoomPositiveClick = {
            roomSyncDialogVisible.value = false
            context.startActivity(
                SynchronizeRoomActivityCompose.newIntent(
                    context,
                    viewModel.getRoom(uiState.rooms[roomSyncIndex.intValue]),
                ),
            )
        },
        onNavigateBack = { (context as Activity).finish() },
    )
}

/**
 * Stateless layout with every value and event passed in. Visibility and index bookkeeping for the
 * dialog stay in the caller. This function only decides whether to draw the dialog.
 */
@Composable
fun SettingsUI(
    uiState: SettingsUIState,
    roomSyncDialogVisible: Boolean,
    navigationButtons: List<AppCardListItemDefaultData>,
    onEditNameClick: (Int) -> Unit,
    onBlindsClick: (Int) -> Unit,
    onScenesClick: (Int) -> Unit,
    onAddSceneClick: (Int) -> Unit,
    onSyncRoomClick: (Int) -> Unit,
    onSyncRoomCloseClick: () -> Unit,
    onSyncRoomNegativeClick: () -> Unit,
    onSyncRoomPositiveClick: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.settings_title),
        showBackButton = true,
        onNavigationClicked = onNavigateBack,
    ) {
        // weight(1F) makes the list take the height left over in the scaffold's column. The list
        // content comes from SettingsLazyColumnContent, which receives the navigation entries, the
        // state and the room index callbacks.
        LazyColumn(
            Modifier.weight(1F),
            content = SettingsLazyColumnContent(
                navigationButtons, uiState, onEditNameClick, onBlindsClick, onScenesClick, onAddSceneClick, onSyncRoomClick,
            ),
        )
    }

    // The dialog is drawn after the scaffold, so it sits on top of it. Close and negative both
    // only hide it. The positive callback hides it and then starts synchronization for the stored
    // index.
    if (roomSyncDialogVisible) {
        AppDialog(
            cancelable = true,
            onCloseClick = onSyncRoomCloseClick,
            title = stringResource(R.string.roomSync_homeSyncTitle),
            description = stringResource(R.string.roomSync_homeSyncMessage),
            negativeButtonText = stringResource(R.string.default_cancel),
            positiveButtonText = stringResource(R.string.default_continu),
            onNegativeButtonClick = onSyncRoomNegativeClick,
            onPositiveButtonClick = onSyncRoomPositiveClick,
        )
    }
}

/**
 * Card for a single room. Its callbacks take no arguments, so the caller must bind the room index
 * before passing them in. Layout from top to bottom: name with edit button, an optional sync
 * warning, a caption, and a two-row list.
 */
@Composable
internal fun SettingsRoomCard(
    room: SettingsRoomUI,
    onEditNameClick: () -> Unit,
    onBlindsClick: () -> Unit,
    onScenesClick: () -> Unit,
    onAddSceneClick: () -> Unit,
    onSyncRoomClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Spacer(Modifier.size(gu(4)))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                AppText(
                    Modifier.padding(horizontal = gu(4)),
                    room.name,
                    style = appTextCardLabel,
                )
                AppButton(
                    modifier = Modifier.padding(horizontal = gu(3)),
                    type = ButtonType.TEXT_BUTTON,
                    text = stringResource(R.string.settings_editName),
                    icon = R.drawable.ic_chevron_compose,
                    iconPosition = IconPosition.END,
                    iconTint = MaterialTheme.colorScheme.primary,
                    contentPadding = ButtonContentPadding.ExtraSmall,
                    onClick = onEditNameClick,
                )
            }
            // Out-of-sync rooms get a warning button that starts the synchronization
            if (!room.isSynchronized) {
                AppIconButton(
                    Modifier.padding(horizontal = gu(2)),
                    onSyncRoomClick,
                    R.drawable.ic_sync_error,
                    Color(0xFFF1462C),
                )
            }
        }
        Spacer(Modifier.size(gu(4)))
        AppText(
            Modifier.padding(horizontal = gu(4)),
            stringResource(R.string.settings_settingsCaption),
            style = appTextLabel,
        )
        Spacer(Modifier.size(gu(2)))
        // These are resolved outside remember for the same reason as the screen-level strings:
        // stringResource cannot run inside the remember calculation.
        val blindsStringResource = stringResource(R.string.settings_blinds)
        val scenesStringResource = stringResource(R.string.settings_scenes)
        val addSceneStringResource = stringResource(R.string.settings_addSceneButton)
        // A room without scenes offers an add-scene entry instead of the scene count
        val items = remember(room) {
            if (room.scenesCount != 0) {
                mutableListOf(
                    AppCardListItemDefaultData(
                        title = blindsStringResource,
                        suffix = room.blindsCount.toString(),
                        onClick = onBlindsClick,
                    ),
                    AppCardListItemDefaultData(
                        title = scenesStringResource,
                        suffix = room.scenesCount.toString(),
                        onClick = onScenesClick,
                    ),
                )
            } else {
                mutableListOf(
                    AppCardListItemDefaultData(
                        title = blindsStringResource,
                        suffix = room.blindsCount.toString(),
                        onClick = onBlindsClick,
                    ),
                    AppCardListItemDefaultData(
                        title = addSceneStringResource,
                        trailingIcon = R.drawable.ic_plus,
                        onClick = onAddSceneClick,
                    ),
                )
            }
        }
        Column(Modifier.padding(horizontal = gu(4))) {
            // Each row is wrapped in AppCardListItem, which receives its position and the total
            // count (always 2 here). The result of SettingsRoomCardItem(items, index) is then
            // invoked with the argument AppCardListItem provides.
            for (index in 0 until items.size) {
                AppCardListItem(index = index, itemsCount = items.size) {
                    SettingsRoomCardItem(items, index)(it)
                }
            }
        }
        Spacer(Modifier.size(gu(4)))
    }
}

@Composable
private fun SettingsUIPreview() {
    HDTheme("", true) {

    }
}
