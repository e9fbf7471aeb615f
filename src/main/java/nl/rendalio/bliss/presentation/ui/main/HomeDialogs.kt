package nl.rendalio.bliss.presentation.ui.main

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsActivityCompose

/**
 * The notices a room card asks for: a room whose timers are not synchronised with its blinds, and
 * a room with a blind that must take a firmware update. Both lead to the settings, where a room is
 * synchronised and firmware updated; [onRefresh] reloads the rooms on the way back.
 */
@Composable
fun HomeActivity.dialogsContent(onRefresh: () -> Unit) {
    val settings = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRefresh() }
    val (notSynced, notSyncedRoom) = homeViewModel.roomNotSyncedDialogVisible
    val (forceUpdate, forceUpdateRoom) = homeViewModel.roomForceUpdateDialogVisible

    if (notSynced) {
        AppDialog(
            closeVisible = true,
            onCloseClick = { homeViewModel.onEvent(HomeUIEvent.TimerSyncDialogCloseClick(notSyncedRoom)) },
            title = stringResource(R.string.roomSync_homeSyncTitle),
            description = stringResource(R.string.roomSync_homeSyncMessage),
            positiveButtonText = stringResource(R.string.default_continu),
            negativeButtonText = stringResource(R.string.default_cancel),
            onPositiveButtonClick = {
                homeViewModel.onEvent(HomeUIEvent.TimerSyncDialogContinueClick(notSyncedRoom))
                settings.launch(SettingsActivityCompose.newIntent(this))
            },
            onNegativeButtonClick = { homeViewModel.onEvent(HomeUIEvent.TimerSyncDialogCancelClick(notSyncedRoom)) }
        )
    }
    if (forceUpdate) {
        AppDialog(
            closeVisible = true,
            onCloseClick = { homeViewModel.onEvent(HomeUIEvent.ForceUpdateDialogCloseClick(forceUpdateRoom)) },
            title = stringResource(R.string.firmware_mandatory),
            description = stringResource(R.string.firmware_body),
            positiveButtonText = stringResource(R.string.settings_firmwareUpdate),
            negativeButtonText = stringResource(R.string.default_cancel),
            onPositiveButtonClick = {
                homeViewModel.onEvent(HomeUIEvent.ForceUpdateDialogSettingsClick(forceUpdateRoom))
                settings.launch(SettingsActivityCompose.newIntent(this))
            },
            onNegativeButtonClick = { homeViewModel.onEvent(HomeUIEvent.ForceUpdateDialogCancelClick(forceUpdateRoom)) }
        )
    }
}
