/*
 * Backs a screen that edits one scene of a room. `init` loads the scene into `state`, and most
 * later edits change the `blindScenes` list of that same scene object in place, save it through
 * `saveSceneInteractor`, and undo the list change if the save fails. Some edits do not save at
 * once. Instead they set one-shot `SingleEvent` fields (`needTimerUpdate`, `needTimerAdded`,
 * `needSceneDelete`, `needTimerRemove`), and the timer methods and `deleteScene` act on those
 * cases. Each interactor takes its input through a property set just before `invoke()`, so the
 * setting and the call must stay together inside one coroutine.
 */
package nl.rendalio.bliss.presentation.ui.settings

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.DeleteSceneInteractor
import nl.rendalio.bliss.domain.interactors.GetSceneInteractor
import nl.rendalio.bliss.domain.interactors.LoginInteractor
import nl.rendalio.bliss.domain.interactors.SaveSceneInteractor
import nl.rendalio.bliss.domain.interactors.UpdateTimerInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.models.hasTimer
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.base.BaseViewModel
import nl.rendalio.bliss.presentation.util.SingleEvent
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class EditSceneViewModel @Inject constructor(private val trackingManager: TrackingManager,
                                             private val loginInteractor: LoginInteractor,
                                             private val saveSceneInteractor: SaveSceneInteractor,
                                             private val deleteSceneInteractor: DeleteSceneInteractor,
                                             private val getSceneInteractor: GetSceneInteractor,
                                             private val updateTimerInteractor: UpdateTimerInteractor) : BaseViewModel<SceneViewState>() {

    override val initState = SceneViewState()

    /**
     * Holds the names of the room's other scenes, filled only when `init` loads the scene. Until
     * then it is empty, so `isDuplicateSceneName` returns false for any text.
     */
    var existingSceneNames: List<String> = emptyList()

    /**
     * Turns `loading` on, fetches the scene by id, and on success stores the room, its blinds, the
     * scene and the login flag together. On failure the earlier state values stay as they were.
     */
    fun init(room: Room, sceneId: String) {
        viewModelScope.launch {
            state = state.copy(loading = true)
            getSceneInteractor.sceneId = sceneId
            val result = getSceneInteractor.invoke()
            if (result is Success) {
                // The edited scene is left out so that its current name is not counted as a
                // duplicate. For example, with scenes (id "1", "Morning") and (id "2", "Night")
                // and `sceneId` "1", the list is ["Night"].
                existingSceneNames = room.scenes.filter { scene -> scene.id != sceneId }.map { scene -> scene.name }
                val scene = result.data
                // The room id is set before the scene goes into `state`, so every scene object
                // later passed to `saveSceneInteractor` carries it.
                scene.roomId = room.id
                val blinds = room.blinds
                state = state.copy(
                    loggedIn = loginInteractor.isLoggedIn(),
                    room = room,
                    blinds = blinds,
                    scene = scene
                )
            }

            // Runs whether or not the fetch succeeded, so the loading flag is always cleared.
            state = state.copy(
                    loading = false
            )
            Timber.d("user is loggedIn = ${state.loggedIn}")
        }
    }

    /**
     * Only sends a fixed tracking label for each UI event; it does not change `state`.
     */
    fun onEvent(event: EditSceneUIEvent) {
        when (event) {
            EditSceneUIEvent.DeleteBlindTimerDialogCancelClick -> trackingManager.logSceneOverview("deleteBlindTimerDialogCancelClick")
            EditSceneUIEvent.DeleteBlindTimerDialogDeleteClick -> trackingManager.logSceneOverview("deleteBlindTimerDialogDeleteClick")
            EditSceneUIEvent.DeleteSceneClick -> trackingManager.logSceneOverview("deleteSceneClick")
            EditSceneUIEvent.DeleteSceneDialogCancelClick -> trackingManager.logSceneOverview("deleteSceneDialogCancelClick")
            EditSceneUIEvent.EditNameClick -> trackingManager.logSceneOverview("editNameClick")
            EditSceneUIEvent.EditThemeClick -> trackingManager.logSceneOverview("editThemeClick")
            EditSceneUIEvent.RemovePositionClick -> trackingManager.logSceneOverview("removePositionClick")
            EditSceneUIEvent.SetPositionClick -> trackingManager.logSceneOverview("setPositionClick")
            EditSceneUIEvent.TimerClick -> trackingManager.logSceneOverview("timerClick")
            EditSceneUIEvent.DeleteSceneDialogDeleteClick -> trackingManager.logSceneOverview("deleteSceneDialogDeleteClick")
        }
    }


    /**
     * Reads the id from `state.scene` when the coroutine runs. A failed delete leaves `state`
     * untouched and emits no event.
     */
    fun deleteScene() {
        viewModelScope.launch {
            // sceneDeleted is set only when the delete succeeded.
            deleteSceneInteractor.sceneId = state.scene.id
            val result = deleteSceneInteractor.invoke()
            if (result is Success) {
                state = state.copy(
                    sceneDeleted = SingleEvent(Unit)
                )
            }
        }
    }

    fun changeTheme(sceneImage: SceneImage) {
        viewModelScope.launch {
            // Because this is a copy, `state.scene` keeps its old theme until the save succeeds.
            // This differs from the blind edits below, which change the shared object in place.
            val scene = state.scene.copy(sceneImage = sceneImage)
            saveSceneInteractor.scene = scene
            val result = saveSceneInteractor.invoke()
            if (result is Success) {
                logSceneEdit(scene, "success")
                state = state.copy(scene = scene)
            } else {
                logSceneEdit(scene, "error")
            }
        }
    }

    /**
     * Builds the type and motor-type sets from `state.scene` positions matched against
     * `state.blinds`. Positions with no matching blind are dropped, and a null `blinds` gives two
     * empty sets. The count comes from the passed `scene`. For example, two positions on blinds
     * with the same motor type give one motor type and a count of 2.
     */
    private fun logSceneEdit (scene: Scene, status: String) {
        val blinds = state.scene.blindScenes.mapNotNull { blindScenes ->
            state.blinds?.firstOrNull { blind -> blind.id == blindScenes.blindId }
        }
        val motorTypes = blinds.map { blind -> blind.motorType.toString() }.toHashSet()
        val types = blinds.map { blind -> blind.type.toString() }.toHashSet()
        trackingManager.logSceneEdit (status, motorTypes, types, scene.blindScenes.size)
    }

    fun addBlindPosition(blind: Blind, topPercent: Float, bottomPercent: Float, tiltAnglePercent: Int) {
        // This is the same object as state.scene, so the in-place edits below show up before
        // `state` is set.
        val scene = state.scene
        val blindScene = scene.blindScenes.firstOrNull { blindScene -> blindScene.blindId == blind.id }
        if (blindScene != null) {
            // A position that already has timers is not saved here. The requested values are
            // carried in `needTimerUpdate`, and `timerUpdatedOnBlind` later applies them while
            // keeping the timers.
            if (blindScene.timers.isNotEmpty()) {
                state = state.copy(
                    needTimerUpdate = SingleEvent(
                        UpdateTimerWithBarPositions(
                            blind = blind,
                            topPercent = topPercent,
                            bottomPercent = bottomPercent,
                            tiltAnglePercent = tiltAnglePercent
                        )
                    )
                )
            } else {
                updateBlindInScene(blind, scene, blindScene, topPercent, bottomPercent, tiltAnglePercent)
            }
        } else {
            // Without an earlier position, this creates a new one.
            addBlindInScene(blind, topPercent, bottomPercent, tiltAnglePercent, scene)
        }
    }

    private fun addBlindInScene(
        blind: Blind,
        topPercentage: Float,
        bottomPercentage: Float,
        tiltPercentage: Int,
        scene: Scene
    ) {
        // The new position is appended before the save, so `scene` already holds it while the save
        // runs.
        val blindScenes = BlindScenes.create(blind, topPercentage, bottomPercentage, tiltPercentage)
        scene.blindScenes.add(blindScenes)
        viewModelScope.launch {
            saveSceneInteractor.scene = scene
            val result = saveSceneInteractor.invoke()
            if (result is Success) {
                logSceneEdit(scene, "success")
                // Only when the scene has a timer is the new position paired with that timer in
                // `needTimerAdded`.
                if (scene.hasTimer()) {
                    state = state.copy(
                        scene = scene,
                        needTimerAdded = SingleEvent(Pair(blindScenes, scene.timer!!))
                    )
                } else {
                    state = state.copy(
                        scene = scene
                    )
                }
            } else {
                logSceneEdit(scene, "error")
                // Undoes the append so the in-memory scene matches what was stored.
                scene.blindScenes.remove(blindScenes)
            }
        }
    }

    private fun updateBlindInScene(
        blind: Blind,
        scene: Scene,
        blindScene: BlindScenes,
        topPercentage: Float,
        bottomPercentage: Float,
        tiltPercentage: Int
    ) {
        // The old position is replaced by a newly created one rather than edited, so the entry
        // moves to the end of the list. This path runs only when the old position has no timers.
        scene.blindScenes.remove(blindScene)
        val newBlindScene = BlindScenes.create(blind, topPercentage, bottomPercentage, tiltPercentage)
        scene.blindScenes.add(newBlindScene)
        viewModelScope.launch {
            saveSceneInteractor.scene = scene
            val result = saveSceneInteractor.invoke()
            if (result is Success) {
                logSceneEdit(scene, "success")
                state = state.copy(scene = scene)
            } else {
                logSceneEdit(scene, "error")
                // Restores the old position on failure. It comes back at the end of the list, not
                // at its former place.
                scene.blindScenes.remove(newBlindScene)
                scene.blindScenes.add(blindScene)
            }
        }
    }

    fun timerUpdatedOnBlind(updateTimerWithBarPositions: UpdateTimerWithBarPositions) {
        val scene = state.scene
        val blindAdded = updateTimerWithBarPositions.blind
        val blindScene = scene.blindScenes.firstOrNull { blindScene -> blindScene.blindId == blindAdded.id }
        // Keeps the timers of the old position so they move over to the new one. With no old
        // position, the new one gets an empty list.
        val timers = blindScene?.timers ?: arrayListOf()
        scene.blindScenes.remove(blindScene)
        val newBlindScene = BlindScenes.create(blindAdded,
            updateTimerWithBarPositions.topPercent,
            updateTimerWithBarPositions.bottomPercent,
            updateTimerWithBarPositions.tiltAnglePercent,
            timers)
        scene.blindScenes.add(newBlindScene)
        viewModelScope.launch {
            saveSceneInteractor.scene = scene
            val result = saveSceneInteractor.invoke()
            if (result is Success) {
                logSceneEdit(scene, "success")
                state = state.copy(scene = scene)
            } else {
                logSceneEdit(scene, "error")
                scene.blindScenes.remove(newBlindScene)
                scene.blindScenes.add(blindScene!!)
            }
        }
    }

    /**
     * Sends the timer together with the blind index of every timer in the scene plus the new
     * index. For example, existing timers on indexes 1 and 2 and a new index 3 give [1, 2, 3]; an
     * index used by two timers appears twice.
     */
    fun timerAddedOnBlind(timer: Timer, blindIndex: BlindIndex) {
        viewModelScope.launch {
            val timers = state.scene.blindScenes.flatMap { blindScene ->
                blindScene.timers
            }
            val selectedBlindIndices = timers.map { timer -> timer.blindIndex }.toMutableList()
            selectedBlindIndices.add(blindIndex)
            updateTimerInteractor.timer = timer
            updateTimerInteractor.blindIndexes = selectedBlindIndices
            val updateTimerResult = updateTimerInteractor.invoke()
            if (updateTimerResult is Success) {
                // After a successful update the scene is reloaded rather than edited locally. If
                // either call fails, `state` is left unchanged.
                getSceneInteractor.sceneId = state.scene.id
                val result = getSceneInteractor.invoke()
                if (result is Success) {
                    state = state.copy(scene = result.data)
                }
            }
        }
    }

    fun timerRemovedOnBlind(mac: String) {
        val scene = state.scene
        // `first` throws `NoSuchElementException` when no position has this MAC address.
        val blindScene = scene.blindScenes.first { blindScene -> blindScene.macAddress == mac }
        // The whole position for that blind is removed, not only its timers.
        scene.blindScenes.remove(blindScene)
        viewModelScope.launch {
            saveSceneInteractor.scene = scene
            val result = saveSceneInteractor.invoke()
            if (result is Success) {
                logSceneEdit(scene, "success")
                state = state.copy(scene = scene)
            } else {
                logSceneEdit(scene, "error")
                scene.blindScenes.add(blindScene)
            }
        }
    }

    fun removeBlindPosition(blind: Blind) {
        val scene = state.scene
        // A blind without a position in the scene has nothing to remove.
        val blindScene = scene.blindScenes.firstOrNull { blindScene -> blindScene.blindId == blind.id } ?: return
        val hasTimer = blindScene.timers.isNotEmpty()
        // if this is the last blind in the scene, remove through delete scene
        if (scene.blindScenes.size == 1) {
            state = state.copy(
                needSceneDelete = SingleEvent(Unit)
            )
        } else {
            if (!hasTimer) {
                // This second lookup matches by MAC address rather than blind id. If nothing
                // matches, nothing is removed, but the save still runs.
                val blindScene = scene.blindScenes.firstOrNull { blindScene -> blindScene.macAddress == blind.mac }
                blindScene?.let {
                    scene.blindScenes.remove(it)
                }
                viewModelScope.launch {
                    saveSceneInteractor.scene = scene
                    val result = saveSceneInteractor.invoke()
                    if (result is Success) {
                        logSceneEdit(scene, "success")
                        state = state.copy(scene = scene)
                    } else {
                        logSceneEdit(scene, "error")
                        blindScene?.let {
                            scene.blindScenes.add(it)
                        }
                    }
                }
            } else {
                // A position with timers is not changed here. The blind is handed on through
                // `needTimerRemove`, and `timerRemovedOnBlind` does the removal by MAC address.
                state = state.copy(
                    scene = scene,
                    needTimerRemove = SingleEvent(blind)
                )
            }
        }
    }

    /**
     * This is an exact, case-sensitive match against the names gathered by `init`.
     */
    fun isDuplicateSceneName (text: String): Boolean{
        return existingSceneNames.contains(text)
    }
}
