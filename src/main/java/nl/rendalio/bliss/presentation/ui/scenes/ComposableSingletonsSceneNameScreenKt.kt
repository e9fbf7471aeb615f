package nl.rendalio.bliss.presentation.ui.scenes

import androidx.compose.runtime.Composable

// Name step with a default state and no-op callbacks
object ComposableSingletonsSceneNameScreenKt {
    /**
     * Renders the name step from the default state; all five callbacks do nothing.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        SceneNameUI(uiState = SceneSetupUIState(), {}, {}, {}, {}, {})
    }
}
