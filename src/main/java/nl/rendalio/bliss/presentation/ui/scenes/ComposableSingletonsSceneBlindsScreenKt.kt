package nl.rendalio.bliss.presentation.ui.scenes

import androidx.compose.runtime.Composable

// Blinds step with a default state and no-op callbacks
object ComposableSingletonsSceneBlindsScreenKt {
    /**
     * Renders the blinds step from the default state; all five callbacks do nothing.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        SceneBlindsUI(SceneSetupUIState(), {}, {}, {}, {}, {})
    }
}
