/*
 * Holds four argument-free composable lambdas, each rendering AppDialog with fixed sample strings
 * and passing only closeVisible and texts. lambda_1 and lambda_2 build the full dialog with close,
 * negative, positive and neutral buttons. lambda_3 and lambda_4 build one with closeVisible false
 * and only a positive button text.
 */
package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppDialogKt {
  // This "Internal" object will hold all the lambdas
  internal val lambda_1: @Composable () -> Unit = {
    AppDialog(
      closeVisible = true,
      title = "Title",
      description = "All buttons visible",
      negativeButtonText = "Negative",
      positiveButtonText = "Positive",
      neutralButtonText = "Neutral",
    )
  }
  /**
   * Passes exactly the same arguments as lambda_1, so it draws the identical dialog.
   */
  internal val lambda_2: @Composable () -> Unit = {
    AppDialog(
      closeVisible = true,
      title = "Title",
      description = "All buttons visible",
      negativeButtonText = "Negative",
      positiveButtonText = "Positive",
      neutralButtonText = "Neutral",
    )
  }
  /**
   * negativeButtonText and neutralButtonText are omitted here, so AppDialog's own defaults apply to them.
   */
  internal val lambda_3: @Composable () -> Unit = {
    AppDialog(
      closeVisible = false,
      title = "Title",
      description = "Close and negative button gone",
      positiveButtonText = "Positive",
    )
  }
  /**
   * Identical to lambda_3, including the omitted button texts.
   */
  internal val lambda_4: @Composable () -> Unit = {
    AppDialog(
      closeVisible = false,
      title = "Title",
      description = "Close and negative button gone",
      positiveButtonText = "Positive",
    )
  }
}
