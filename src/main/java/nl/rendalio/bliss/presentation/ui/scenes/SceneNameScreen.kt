/*
 * Shows the naming step of a scene setup flow. SceneNameScreen reads state from the
 * SceneSetupViewModel it is given and turns user actions into SceneCreateUIEvent events plus
 * navigation, while SceneNameUI draws only from the state and callbacks it receives. The edit flag
 * switches the title, the back button and the bottom button label, and the name error code both
 * disables that button and picks the text under the field. Confirming sends the save event and
 * then moves to the blinds step; closing sends the cancel event and then finishes the hosting
 * activity.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import android.app.Activity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.SceneImage
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.SceneBlindsScreenDestination
import nl.rendalio.bliss.presentation.ui.navigation.SceneSetupNavGraph
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

@SceneSetupNavGraph
@Destination
@Composable
fun SceneNameScreen(
    navigator: DestinationsNavigator,
    sceneSetupViewModel: SceneSetupViewModel
) {
    val uiState = sceneSetupViewModel.uiState
    // The hosting activity is captured so that closing ends the whole activity rather than popping
    // one screen; the cast assumes the composition's context is an Activity.
    val activity = LocalContext.current as Activity
    // Clearing reuses the name-change event with an empty string, so it goes through the same
    // handling as typing. Done sends the save event before navigating, so the save is dispatched
    // before the blinds screen is shown.
    SceneNameUI(
        uiState = uiState,
        onNavigationClick = { navigator.navigateUp() },
        onSceneNameChange = { sceneSetupViewModel.onEvent(SceneCreateUIEvent.OnSceneNameChange(it)) },
        onClearNameClick = { sceneSetupViewModel.onEvent(SceneCreateUIEvent.OnSceneNameChange("")) },
        onActionDoneClick = {
            sceneSetupViewModel.onEvent(SceneCreateUIEvent.OnSceneNameSaveClick)
            navigator.navigate(SceneBlindsScreenDestination)
        },
        onCloseClick = {
            sceneSetupViewModel.onEvent(event = SceneCreateUIEvent.OnCancelNameClick)
            activity.finish()
        }
    )
}

@Composable
fun SceneNameUI(
    uiState: SceneSetupUIState,
    onNavigationClick: () -> Unit,
    onSceneNameChange: (String) -> Unit,
    onClearNameClick: () -> Unit,
    onActionDoneClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // isEdit true gives the edit title, and false gives the naming title used when creating a
    // scene.
    val title = if (uiState.isEdit) {
        stringResource(id = R.string.scenes_editSceneName_title)
    } else {
        stringResource(id = R.string.scenes_name)
    }

    // In edit mode the back button is hidden, which leaves the close action as the only way out.
    // The bottom button is enabled only while nameErrorCode is null.
    AppScaffoldMediumTopAppBar(
        title = title,
        showBackButton = !uiState.isEdit,
        onNavigationClicked = onNavigationClick,
        bottomBar = {
            val text = if (uiState.isEdit) {
                stringResource(id = R.string.default_save)
            } else {
                stringResource(id = R.string.default_next)
            }
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = text,
                enabled = uiState.nameErrorCode == null,
                onClick = onActionDoneClick
            )
        },
        actions = {
            AppIconButton(
                onClick = onCloseClick,
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) {
        AppTextField(
            value = uiState.scene.name,
            label = stringResource(id = R.string.scenes_nameTitle),
            supportingText = when (uiState.nameErrorCode) {
                // The empty and duplicate codes each get their own message, and a null code shows
                // the helper text. Any other code also shows the helper text, while isError still
                // marks the field as invalid.
                SceneSetupUIState.NameErrorCode.EmptyName -> stringResource(id = R.string.error_nameEmptyError)
                SceneSetupUIState.NameErrorCode.DuplicateName -> stringResource(id = R.string.error_roomNamingDuplicateError)
                else -> stringResource(id = R.string.scenes_nameHelper)
            },
            isError = uiState.nameErrorCode != null,
            onValueChange = onSceneNameChange,
            onTrailingIconClick = onClearNameClick,
        )
        // Separates the name field from the preview caption and image below it.
        Spacer(modifier = Modifier.size(gu(4)))
        AppText(
            text = stringResource(id = R.string.configure_previewCaption),
            style = appTextLabel
        )
        // The preview is half the width and square because aspectRatio is 1. Its title is the
        // current name, so it changes as the user types, and a scene without an image passes an
        // empty url.
        SceneImage(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f),
            url = uiState.scene.sceneImage?.url ?: "",
            title = uiState.scene.name,
            subTitle = ""
        )
    }
}

/**
 * Renders the create mode (isEdit false) with a valid name, so the preview shows the Next label,
 * the back button and the helper text, and every callback does nothing.
 */
@Composable
private fun SceneNameUIPreview() {
    HDTheme("") {
        SceneNameUI(
            uiState = SceneSetupUIState(
                scene = Scene(
                    id = "",
                    name = "Winteravond",
                ),
                isEdit = false,
                nameErrorCode = null
            ),
            onNavigationClick = {},
            onSceneNameChange = {},
            onClearNameClick = {},
            onActionDoneClick = {},
            onCloseClick = {}
        )
    }
}
