/*
 * Wraps IncrementDecrementInputFieldPreview in a Surface: lambda_1 draws the preview, and lambda_2
 * passes it as the Surface content so it draws on that background.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.material3.Surface

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsIncrementDecrementInputFieldKt {
    internal val lambda_1: @Composable () -> Unit = {
            IncrementDecrementInputFieldPreview()
    }

    internal val lambda_2: @Composable () -> Unit = {
            Surface(content=lambda_1)
    }
}
