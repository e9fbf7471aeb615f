/*
 * Holds the state of a scene settings screen: login and loading flags, the room, its blinds and
 * the scene being edited, plus SingleEvent-wrapped one-shot signals for errors, timer removal,
 * addition and update, renaming and deletion.
 */
package nl.rendalio.bliss.presentation.ui.settings

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.presentation.util.SingleEvent
import nl.rendalio.bliss.presentation.util.UiText

/**
 * All fields have defaults, so SceneViewState() gives an empty initial state.
 */
data class SceneViewState(
    val loggedIn: Boolean = false,
    var room: Room? = null,
    var blinds: List<Blind>? = null,
    var scene: Scene = Scene(),
    var errorMessage: SingleEvent<UiText>? = null,
    var needTimerRemove: SingleEvent<Blind>? = null,
    var needTimerAdded: SingleEvent<Pair<BlindScenes, Timer>>? = null,
    var needTimerUpdate: SingleEvent<UpdateTimerWithBarPositions>? = null,
    var sceneNameChanged: SingleEvent<Unit>? = null,
    var needSceneDelete: SingleEvent<Unit>? = null,
    var sceneDeleted: SingleEvent<Unit>? = null,
    val loading: Boolean = false,
)
