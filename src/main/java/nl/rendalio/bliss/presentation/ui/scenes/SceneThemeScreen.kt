/*
 * Lets the user pick an image for a scene, either as the first step of creating a scene or to
 * change the image of an existing one. SceneThemeScreen reads a room and a starting scene image
 * from the launching Activity's intent, passes them to SceneSetupViewModel and then loads the
 * image list. It turns clicks into view-model events and navigation or Activity results.
 * SceneThemeUI holds no state of its own: it draws a two-column grid from its parameters and
 * reports taps through callbacks, which lets the preview render it with fixed data.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.SceneNameScreenDestination
import nl.rendalio.bliss.presentation.ui.navigation.SceneSetupNavGraph
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.util.DisposableEffectWithLifecycle
import nl.rendalio.bliss.presentation.util.defaultName

@SceneSetupNavGraph(start = true)
@Composable
fun SceneThemeScreen(navigator: DestinationsNavigator, sceneSetupViewModel: SceneSetupViewModel) {
    val uiState = sceneSetupViewModel.uiState
    val context = LocalContext.current
    // The composition's context must itself be an Activity; any other context makes this cast
    // throw.
    val activity = context as Activity
    // A missing room extra falls back to Room(), and a missing image to a SceneImage with id "-1".
    // The third argument is true only when the Activity was started for a result. init runs before
    // initSceneImages.
    DisposableEffectWithLifecycle(onCreate = {
        sceneSetupViewModel.init(
            activity.intent.getSerializableExtra("RendaLioRoom") as? Room ?: Room(),
            Scene(
                sceneImage = activity.intent.getSerializableExtra("RendaLioRoomSceneImage") as? SceneImage ?: SceneImage(id = "-1"),
            ),
            activity.callingActivity != null,
        )

        sceneSetupViewModel.initSceneImages()
    })

    // Tapping an image sends it along with a default scene name built from it; create mode then
    // moves on to the name step, while edit mode stays here and only the highlight changes. Save
    // sends whether the image differs from the one in the intent: launched with "3" and picked "5"
    // gives true. It then returns the current image under "sceneImage" with RESULT_OK and
    // finishes. Closing sends a cancel event and finishes without setting a result.
    SceneThemeUI(
        isEdit = uiState.isEdit,
        chosenSceneImageId = uiState.scene.sceneImage?.id,
        sceneImages = uiState.sceneImages,
        onSceneImageClick = { sceneImage ->
            sceneSetupViewModel.onEvent(
                SceneCreateUIEvent.OnSceneImageClick(sceneImage, Scene(sceneImage = sceneImage).defaultName(activity)),
            )
            if (!uiState.isEdit) navigator.navigate(SceneNameScreenDestination)
        },
        onSaveClick = {
            sceneSetupViewModel.onEvent(
                // Compared with the image the screen was opened with.
                SceneCreateUIEvent.OnSceneThemeSaveClick((activity.intent.getSerializableExtra("RendaLioRoomSceneImage") as? SceneImage)?.id != uiState.scene.sceneImage?.id),
            )
            activity.intent.putExtra("sceneImage", uiState.scene.sceneImage)
            activity.setResult(Activity.RESULT_OK, activity.intent)
            activity.finish()
        },
        onNavigateBack = {
            sceneSetupViewModel.onEvent(
                SceneCreateUIEvent.OnCancelThemeClick,
            )
            activity.finish()
        },
    )
}

/**
 * Only chosenSceneImageId decides which tile is selected, so a null id leaves every tile
 * unselected.
 */
@Composable
fun SceneThemeUI(
    isEdit: Boolean,
    chosenSceneImageId: String? = null,
    sceneImages: List<SceneImage> = mutableStateListOf(),
    onSceneImageClick: (sceneImage: SceneImage) -> Unit,
    onSaveClick: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Needed to turn each image into its default display name.
    val context = LocalContext.current

    AppScaffoldMediumTopAppBar(
        title = if (isEdit) {
            stringResource(R.string.scenes_image)
        } else {
            stringResource(R.string.scenes_createTitle)
        },
        isLoading = false,
        actions = {
            if (isEdit) {
                // Save exists only in edit mode; in create mode tapping an image moves the flow
                // forward.
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.default_save),
                    onClick = onSaveClick,
                )
            }
        },
        navigationIcon = {
            AppIconButton(
                icon = R.drawable.ic_close_compose,
                onClick = onNavigateBack,
                tint = MaterialTheme.colorScheme.primary,
            )
        },
    ) {
        // weight(1f) lets the grid take the space left in the scaffold content, so it scrolls
        // inside that area.
        LazyVerticalGrid(
            modifier = Modifier.weight(1f),
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(bottom = gu(4)),
            verticalArrangement = Arrangement.spacedBy(gu(4)),
            horizontalArrangement = Arrangement.spacedBy(gu(4)),
        ) {
            // The information card spans both columns, so the images start on the next row.
            item(span = { GridItemSpan(2) }) {
                SceneCard(type = SceneCardType.Card, title = stringResource(R.string.scene_createTheme_information), hasMaterial = false)
            }

            // A null url is passed on as an empty string.
            items(sceneImages.size) { index ->
                val sceneImage = sceneImages[index]

                // Fully qualified to keep the design-system component apart from the SceneImage
                // model type.
                nl.rendalio.bliss.presentation.ui.designsystem.SceneImage(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(gu(5))),
                    url = sceneImage.url ?: "",
                    title = sceneImage.defaultName(context),
                    enabled = true,
                    selected = chosenSceneImageId == sceneImage.id,
                    onClick = { onSceneImageClick(sceneImage) },
                )
            }
        }
    }
}

@Preview
@Composable
private fun SceneThemeUIPreview() = HDTheme("") {
    // Edit mode with no chosen id, so the save button shows and none of the four tiles is
    // selected.
    SceneThemeUI(
        isEdit = true,
        sceneImages = mutableStateListOf(
            SceneImage(id = "1", url = "https://images.example/scene-1.jpg"),
            SceneImage(id = "2", url = "https://images.example/scene-2.jpg"),
            SceneImage(id = "3", url = "https://images.example/scene-3.jpg"),
            SceneImage(id = "4", url = "https://images.example/scene-4.jpg"),
        ),
        onSceneImageClick = {},
        onSaveClick = {},
        onNavigateBack = {},
    )
}
