/*
 * Shows one room's scenes in settings and lets the user edit a scene or add a new one, each in its
 * own activity. The screen loads the room through the view model on every resume and draws
 * whatever room the view model holds, not the room passed in. The file-level flag links the two
 * composables: tapping a scene arms it, and once a reload after that edit shows no scenes left,
 * the screen closes itself. Each row shows the scene's image, name and a subtitle built from its
 * blind count and timer.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import android.content.Intent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.io.Serializable
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.hasTimer
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.SceneImage
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.navigation.SettingsNavGraph
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupActivity
import nl.rendalio.bliss.presentation.ui.settings.EditSceneActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.util.DisposableEffectWithLifecycle

// Set after opening a scene for editing, so the screen closes once the room has no scenes left.
// Each scenes screen clears it when it enters, before its room has loaded.
var checkIfRoomIsEmpty = false

/**
 * Connects navigation, the view model and the two activities; the room argument is only used to
 * ask the view model for fresh data.
 */
@SettingsNavGraph
@Composable
fun RoomScenesScreen(
    room: Room,
    navigator: DestinationsNavigator,
    model: RoomScenesViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val uiState = model.uiState
    // A key-less remember runs its block only on the first composition, so later recompositions
    // never clear a flag set by a scene tap.
    remember { checkIfRoomIsEmpty = false }

    // Reloading on every resume refreshes the list after the edit or setup activity returns, and
    // this refreshed room is what the empty check in RoomScenesUI sees.
    DisposableEffectWithLifecycle(
        onResume = { model.fetchData(room) }
    )

    RoomScenesUI(
        room = uiState.room,
        onNavigationClick = remember(navigator) { { navigator.popBackStack() } },
        onSceneClick = { scene ->
            val intent = Intent(context, EditSceneActivity::class.java).apply {
                // The casts throw ClassCastException at run time if the models do not implement
                // Serializable; the receiving activity must read the same extra keys.
                putExtra("RendaLioScene", scene as Serializable)
                putExtra("RendaLioRoom", uiState.room as Serializable)
            }
            context.startActivity(intent)
            checkIfRoomIsEmpty = true
        },
        onAddSceneClick = {
            val intent = Intent(context, SceneSetupActivity::class.java).apply {
                // Adding a scene does not arm the flag, so an empty room stays open while the user
                // sets one up.
                putExtra("RendaLioRoom", uiState.room as Serializable)
            }
            context.startActivity(intent)
        }
    )
}

@Composable
fun RoomScenesUI(
    room: Room,
    onNavigationClick: () -> Unit,
    onSceneClick: (Scene) -> Unit,
    onAddSceneClick: () -> Unit,
) {
    // The flag is global and reset before popping, so the back navigation fires once per edit and
    // is never repeated by a later recomposition.
    if (checkIfRoomIsEmpty && room.scenes.isEmpty()) {
        checkIfRoomIsEmpty = false
        onNavigationClick()
        return
    }

    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.scenes_roomTitle),
        onNavigationClicked = onNavigationClick,
        bottomBar = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onAddSceneClick,
                text = stringResource(R.string.settings_addSceneButton)
            )
        }
    ) {
        // Weight lets the list take the space left in the scaffold content, above the bottom add
        // button.
        LazyColumn(
            modifier = Modifier.weight(1.0f),
        ) {
            // The room name is a header item, placed above the scene cards.
            item {
                AppText(text = room.name, style = appTextLabel)
                Spacer(modifier = Modifier.size(gu()))
            }

            // AppCardListItem gets the row's position and the total count, and hands back the
            // shape the card is drawn with.
            itemsIndexed(room.scenes) { index, scene ->
                AppCardListItem(
                    index = index,
                    itemsCount = room.scenes.size
                ) { shape ->
                    AppCard(
                        title = scene.name,
                        subtitle = AnnotatedString(sceneSubtitle(scene)),
                        leadingIcon = {
                            val imageModifier =
                                Modifier
                                    .height(gu(12))
                                    .aspectRatio(1.0f)
                            val imageUrl = scene.sceneImage?.url ?: ""
                            SceneImage(
                                modifier = imageModifier,
                                url = imageUrl
                            )
                        },
                        trailingIcon = {},
                        onClick = { onSceneClick(scene) },
                        shape = shape
                    )
                }
            }
        }
    }
}

/**
 * Joins a blind count and a timer part with " | ". A scene with 3 blind scenes gets the plural
 * string filled with 3, while one blind scene or none gets the singular string. A scene with a
 * timer shows its time; otherwise the no-timer string is shown.
 */
@Composable
private fun sceneSubtitle(
    scene: Scene
): String = buildString {
    if (scene.blindScenes.size > 1) {
        append(stringResource(R.string.status_blindsMultiple, scene.blindScenes.size))
    } else {
        append(stringResource(R.string.status_blindsSingular))
    }
    append(" | ")
    if (scene.hasTimer()) {
        append(scene.timer?.time)
    } else {
        append(stringResource(R.string.scenes_noTimer))
    }
}

/**
 * Renders the list with one scene in light and dark themes; the flag starts false, so the empty
 * check does not pop.
 */
@PreviewLightDark
@Composable
private fun RoomScenesUIPreview() {
    HDTheme("") {
        RoomScenesUI(
            room = Room(name = "Living room", scenes = listOf(Scene(id = "1", name = "Morning"))),
            onNavigationClick = {},
            onSceneClick = {},
            onAddSceneClick = {},
        )
    }
}
