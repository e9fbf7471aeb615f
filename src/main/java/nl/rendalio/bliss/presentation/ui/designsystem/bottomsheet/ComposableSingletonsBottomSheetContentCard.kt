/*
 * Holds preview lambdas: the first draws a sample BottomSheetContentCard with placeholder text and
 * a no-op retry, and the second shows it inside a Surface.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Shared composable lambda instances used by the [BottomSheetContentCard] preview.
 */
object ComposableSingletonsBottomSheetContentCard {

  internal val lambda_1: @Composable () -> Unit = {
    BottomSheetContentCard(title = "Title", body = "Body", onRetryClick = {})
  }

  /**
   * Passes lambda_1 itself as the Surface content, so both previews show the same card.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Surface(content = lambda_1)
  }
}
