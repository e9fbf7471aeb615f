/*
 * Closed set of scene-creation events: objects stand for clicks with no data, data classes carry
 * an image, name or flag, and sealing lets a when expression cover every case.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import nl.rendalio.bliss.models.SceneImage

sealed class SceneCreateUIEvent {
    object OnCancelBlindPositionsClick : SceneCreateUIEvent()
    object OnCancelNameClick: SceneCreateUIEvent()
    object OnCancelThemeClick: SceneCreateUIEvent()
    object OnSceneDoneClick: SceneCreateUIEvent()
    object OnSceneAddTimerClick: SceneCreateUIEvent()

    /**
     * Omitting sceneDefaultName gives an empty string.
     */
    data class OnSceneImageClick(val sceneImage: SceneImage, val sceneDefaultName: String = ""): SceneCreateUIEvent()
    data class OnSceneNameChange(val sceneName: String): SceneCreateUIEvent()
    object OnSceneNameSaveClick : SceneCreateUIEvent()
    data class OnSceneThemeSaveClick(val didUpdate: Boolean): SceneCreateUIEvent()
}
