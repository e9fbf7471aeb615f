/*
 * Holds one composable lambda that renders the done step from a setup state carrying a sample
 * scene named "Morning" with an image, passing no-op callbacks.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import androidx.compose.runtime.Composable

import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage

// Done step with a sample scene and no-op callbacks
object ComposableSingletonsSceneDoneScreenKt {
    /**
     * Only the scene is set on the state, so other fields keep their defaults; the object
     * initialises this lambda once and every caller reuses that instance.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
       SceneDoneUI(uiState = SceneSetupUIState(
           scene = Scene(
               name = "Morning",
               sceneImage = SceneImage("", url = "https://s3-alpha-sig.figma.com/img/5539/c2c0/db5b77fa36af80971b8f7bcfb54275d2?Expires=1720396800&Key-Pair-Id=YOUR_KEY_PAIR_ID&Signature=YOUR_SIGNATURE")
           )
       ), {}, {})
    }
}
