package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.runtime.Composable

/**
 * lambda_1 and lambda_2 are identical, as are lambda_3 and lambda_4. Editing only one of a pair
 * leaves the other still showing the old dialog.
 */
internal object `ComposableSingletons$AppDialogKt` {
  // This "Internal" object will hold all the lambdas
  internal val lambda_1: @Composable () -> Unit = {
    AppDialog(
      isCloseIconVisible = true,
      title = "Title",
      message = "All buttons visible",
      buttonNegative = "Negative",
      buttonPositive = "Positive",
      buttonNeutral = "Neutral",
    )
  }
  internal val lambda_2: @Composable () -> Unit = {
    AppDialog(
      isCloseIconVisible = true,
      title = "Title",
      message = "All buttons visible",
      buttonNegative = "Negative",
      buttonPositive = "Positive",
      buttonNeutral = "Neutral",
    )
  }
  /**
   * buttonNegative and buttonNeutral are omitted here, so AppDialog's own defaults apply to them.
   */
  internal val lambda_3: @Composable () -> Unit = {
    AppDialog(
      isCloseIconVisible = false,
      title = "Title",
      message = "Close and negative button gone",
      buttonPositive = "Positive",
    )
  }
  internal val lambda_4: @Composable () -> Unit = {
    AppDialog(
      isCloseIconVisible = false,
      title = "Title",
      message = "Close and negative button gone",
      buttonPositive = "Positive",
    )
  }
}
