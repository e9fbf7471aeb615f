/*
 * Holds one composable lambda, built once, that shows AppTextFieldPreviewContent.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$AppTextFieldKt` {
    internal val lambda_1: @Composable () -> Unit = {
        AppTextFieldPreviewContent()
    }
}
