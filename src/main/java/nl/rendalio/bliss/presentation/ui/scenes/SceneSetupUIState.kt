/*
 * Holds the state of the scene setup screens; most fields are var and can change in place, while
 * blinds and isEdit are set only when the state is built.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import androidx.compose.runtime.mutableStateListOf
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage

data class SceneSetupUIState(
    var uiStateId: String? = null,
    var room: Room? = null,
    var scene: Scene = Scene(),
    val blinds: List<Blind> = listOf(),
    var sceneImages: List<SceneImage> = mutableStateListOf(),
    var nameErrorCode: NameErrorCode? = null,
    var sceneSaved: Boolean = false,
    val isEdit: Boolean = false,
) {
    /**
     * Reasons a scene name can be rejected, kept in nameErrorCode.
     */
    enum class NameErrorCode {
        EmptyName,
        DuplicateName
    }
}
