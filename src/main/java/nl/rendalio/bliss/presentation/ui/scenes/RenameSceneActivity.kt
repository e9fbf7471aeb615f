/*
 * Shows a screen for renaming a scene. The activity reads a room and a scene from intent extras,
 * picks the theme from stored preferences and shows the rename screen. The composable starts the
 * shared view model with that room and scene and sends name edits, clear, save and cancel to it as
 * events. It closes the screen once the model reports the scene saved.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.util.DisposableEffectWithLifecycle

class RenameSceneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If an extra is missing or of another type, a default Room or Scene is used instead of
        // failing.
        val room = intent.getSerializableExtra("RendaLioRoom") as? Room
            ?: Room()
        val scene = intent.getSerializableExtra("RendaLioScene") as? Scene
            ?: Scene()
        setContent {
            HDTheme(
                prefMan.getString("dealertheme", null),
                prefMan.getInt("theme", 0) == R.style.DarkTheme,
            ) {
                RenameSceneScreen(
                    room = room,
                    scene = scene,
                    onNavigationClick = ::finish
                )
            }
        }
    }

}

@Composable
fun RenameSceneScreen(
    model: SceneSetupViewModel = hiltViewModel(),
    room: Room,
    scene: Scene,
    onNavigationClick: () -> Unit,
) {
    val uiState = model.uiState
    DisposableEffectWithLifecycle({
        model.init(room, scene, true)
    })

    // The effect is keyed on sceneSaved, so it runs again when the flag changes, and only a true
    // value closes the screen.
    LaunchedEffect(uiState.sceneSaved) {
        if (uiState.sceneSaved) {
            onNavigationClick()
        }
    }

    SceneNameUI(
        uiState = model.uiState,
        onNavigationClick = onNavigationClick,
        onSceneNameChange = { model.onEvent(SceneCreateUIEvent.OnSceneNameChange(it)) },
        onClearNameClick = { model.onEvent(SceneCreateUIEvent.OnSceneNameChange("")) },
        onActionDoneClick = { model.onEvent(SceneCreateUIEvent.OnSceneNameSaveClick) },
        onCloseClick = {
            model.onEvent(SceneCreateUIEvent.OnCancelNameClick)
            onNavigationClick()
        }
    )
}
