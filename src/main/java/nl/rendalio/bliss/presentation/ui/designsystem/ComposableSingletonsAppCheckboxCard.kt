/*
 * Holds AppCheckboxCard samples: one unchecked and enabled, one checked with a no-op change
 * handler, and that checked one wrapped in a Surface.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsAppCheckboxCard {
  internal val lambda_1: @Composable () -> Unit =
    @Composable {
      AppCheckboxCard(title = "Title", isChecked = false, enabled = true)
    }

    internal val lambda_2: @Composable () -> Unit = {
        AppCheckboxCard(
            title = "Title",
            isChecked = true,
            onCheckedChange = {},
        )
    }

    /**
     * lambda_2 is read when this lambda runs, so any change to lambda_2 also changes this
     * rendering.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(content = lambda_2)
    }
}
