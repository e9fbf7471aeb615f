/*
 * Holds the state of a screen that creates a new scene or edits an existing one for a room, as a
 * single Compose state value that is replaced by copying. `init` must run first: it seeds the
 * room, scene and blinds and records the names of the room's other scenes, which later name checks
 * use. UI events flow through `onEvent`, which logs tracking steps and updates the scene's name or
 * image, rechecking the name each time. Blind positions are added to or removed from the scene's
 * blind list in place. Saving goes through either the save interactor (editing a name) or
 * `createNewScene` (new scenes), and success sets `sceneSaved`.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.CreateSceneInteractor
import nl.rendalio.bliss.domain.interactors.GetSceneImagesInteractor
import nl.rendalio.bliss.domain.interactors.SaveSceneInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.network.util.Success
import timber.log.Timber

@HiltViewModel
class SceneSetupViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val createSceneInteractor: CreateSceneInteractor,
    private val saveSceneInteractor: SaveSceneInteractor,
    private val getSceneImagesInteractor: GetSceneImagesInteractor
) : ViewModel() {

    /**
     * Names of the room's other scenes; until `init` runs this list is empty, so no name counts as
     * a duplicate.
     */
    private var existingSceneNames = emptyList<String>()
    /**
     * Read only when a name is saved in edit mode; reading it before `init` has run throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var existingSceneName: String

    var uiState by mutableStateOf(SceneSetupUIState())
        private set

    /**
     * Example: a room with scenes "Morning" (id 1) and "Night" (id 2), editing scene 1, leaves
     * `["Night"]` as the taken names. The default `Scene()` serves the create flow.
     */
    fun init(room: Room, scene: Scene = Scene(), isEdit: Boolean) {
        viewModelScope.launch {
            // The scene's own name does not count as taken.
            existingSceneNames = room.scenes.filter { it.id != scene.id }.map { it.name }
            existingSceneName = scene.name
            uiState = uiState.copy(
                room = room,
                scene = scene,
                blinds = room.blinds,
                isEdit = isEdit
            )
        }
    }

    fun initSceneImages() {
        viewModelScope.launch {
            // Any non-success result leaves `sceneImages` as it was.
            when(val result = getSceneImagesInteractor.invoke()) {
                is Success -> {
                    uiState = uiState.copy(sceneImages = result.data)
                }
                else -> {}
            }
        }
    }

    fun onEvent(event: SceneCreateUIEvent) {
        when (event){
            // The cancel events log a different tracking call depending on whether the screen is
            // editing or creating.
            SceneCreateUIEvent.OnCancelThemeClick -> {
                if (uiState.isEdit)
                    trackingManager.logSceneThemeEdit(action = LogEventAction.CancelClick.value)
                else
                    trackingManager.logSceneSetupFlowStep("editThemeClick")
            }
            SceneCreateUIEvent.OnCancelNameClick -> {
                if (uiState.isEdit)
                    trackingManager.logSceneNameEdit(action = LogEventAction.CancelClick.value)
                else
                    trackingManager.logSceneSetupFlowStep("chooseName")
            }
            SceneCreateUIEvent.OnCancelBlindPositionsClick -> {
                trackingManager.logSceneSetupFlowStep("setPositions")
            }
            is SceneCreateUIEvent.OnSceneImageClick -> {
                trackingManager.logSceneSetupFlowStep("themeSelect")
                // Picking an image also overwrites the scene name with the event's default name,
                // so a default that matches another scene's name shows `DuplicateName` at once.
                uiState = uiState.copy(
                    scene = uiState.scene.copy(
                        name = event.sceneDefaultName,
                        sceneImage = event.sceneImage
                    )
                )
                validateName()
            }
            is SceneCreateUIEvent.OnSceneNameChange -> {
                // The error is cleared here and then recomputed by `validateName` from the new
                // name.
                uiState = uiState.copy(
                    scene = uiState.scene.copy(
                        name = event.sceneName
                    ),
                    nameErrorCode = null
                )
                validateName()
            }
            SceneCreateUIEvent.OnSceneNameSaveClick -> {
                // In the create flow nothing is saved here; the scene is persisted later by
                // `createNewScene`.
                if (uiState.isEdit)
                    viewModelScope.launch {
                        // didUpdate compares against the name the scene had when init was
                        // called.
                        trackingManager.logSceneNameEdit(
                            action = LogEventAction.SaveClick.value,
                            didUpdate = uiState.scene.name != existingSceneName
                        )

                        saveSceneInteractor.scene = uiState.scene
                        // Any non-success result leaves sceneSaved false and is not reported.
                        when (saveSceneInteractor()) {
                            is Success -> {
                                uiState = uiState.copy(sceneSaved = true)
                            }
                            else -> {}
                        }
                    }
                else
                    trackingManager.logSceneSetupFlowStep("chooseName")
            }
            is SceneCreateUIEvent.OnSceneThemeSaveClick -> {
                // `didUpdate` comes from the event and is not computed by this class.
                trackingManager.logSceneThemeEdit(
                    action = LogEventAction.SaveClick.value,
                    didUpdate = event.didUpdate
                )
            }
            SceneCreateUIEvent.OnSceneAddTimerClick -> {
                trackingManager.logSceneSetupFlowStep("addTimer")
            }
            SceneCreateUIEvent.OnSceneDoneClick -> {
                trackingManager.logSceneSetupFlowStep("done")
            }
            else -> {}
        }
    }

    private fun isDuplicateSceneName(sceneName: String): Boolean {
        // Matching is exact and case-sensitive: "night" is not a duplicate of "Night".
        return existingSceneNames.contains(sceneName)
    }

    fun addBlindPosition(
        blind: Blind,
        topPercent: Float,
        bottomPercent: Float,
        tiltAnglePercent: Int
    ) {
        trackingManager.logSceneSetupFlowStep("setPosition")
        // TODO: Create deep copy
        val scene = uiState.scene
        val newBlindScene = BlindScenes.create(
            blind,
            topPercent,
            bottomPercent,
            tiltAnglePercent
        )
        // Removing before adding keeps a single entry per `BlindScenes` value, as judged by that
        // class's equality, with the new one placed last.
        scene.blindScenes.remove(newBlindScene)
        scene.blindScenes.add(newBlindScene)
        // Because the scene reference is unchanged, the fresh random `uiStateId` is what makes the
        // copied state differ from the previous one.
        uiState = uiState.copy (
            uiStateId = UUID.randomUUID().toString(),
            scene = scene
        )
    }

    fun removeBlindPosition(blind: Blind) {
        trackingManager.logSceneSetupFlowStep("removePosition")
        val scene = uiState.scene
        // Entries are matched by MAC address; if the blind has no position, the list is left
        // unchanged.
        scene.blindScenes.removeIf { it.macAddress == blind.mac }
        uiState = uiState.copy(
            uiStateId = UUID.randomUUID().toString(),
            scene = scene
        )
    }

    fun createNewScene() {
        // Each blind scene is mapped to the room blind with the same id, and ids with no matching
        // blind are dropped. For example, two positions on blinds with the same motor type give a
        // one-element motor set and a count of 2.
        val blinds = uiState.scene.blindScenes.mapNotNull { blindScene ->
            uiState.blinds.firstOrNull { blindScene.blindId == it.id }
        }

        trackingManager.logSceneSetupFlowStep(
            "createScene",
            blinds.map { it.motorType.toString() }.toHashSet(),
            blinds.map { it.type.toString() }.toHashSet(),
            blinds.size
        )


        viewModelScope.launch {
            val scene = uiState.scene
            // Without a room, nothing is created and sceneSaved stays false. The room id is written
            // onto the shared scene object before the call.
            scene.roomId = uiState.room?.id ?: return@launch
            createSceneInteractor.scene = scene
            val result = createSceneInteractor.invoke()
            if (result is Success) {
                Timber.i("@@@@ Sceen result data = ${result.data}")
                // The scene returned by the interactor replaces the local one.
                uiState =
                    uiState.copy(scene = result.data, sceneSaved = true)
            }
        }
    }

    private fun validateName() {
        val sceneName = uiState.scene.name
        uiState = uiState.copy(
            nameErrorCode = when {
                // Blankness is checked first, so "   " reports `EmptyName` even if it also matches
                // a taken name; a valid name sets the error back to null.
                sceneName.isBlank() -> {
                    SceneSetupUIState.NameErrorCode.EmptyName
                }
                isDuplicateSceneName(sceneName) -> {
                    SceneSetupUIState.NameErrorCode.DuplicateName
                }
                else -> null
            }
        )
    }
}
