package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Suppress("ktlint")
object ComposableSingletonsAppRadioButtonCard {
    /**
     * Shown selected, and every parameter besides title and isChecked keeps its default.
     */
    internal val lambda_1: @Composable () -> Unit = {
        AppRadioButtonCard(
            title = "Title",
            isChecked = true,
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Surface(content = lambda_1)
    }
}
