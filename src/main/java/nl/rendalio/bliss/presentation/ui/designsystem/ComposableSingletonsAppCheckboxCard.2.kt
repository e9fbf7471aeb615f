package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$AppCheckboxCardKt` {
    /**
     * Checked is fixed at true, and the empty onCheckedChange means taps never change it.
     */
    internal val lambda_1: @Composable () -> Unit = {
        AppCheckboxCard(
            title = "Title",
            checked = true,
            onCheckedChange = {},
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Surface(content = lambda_1)
    }
}
