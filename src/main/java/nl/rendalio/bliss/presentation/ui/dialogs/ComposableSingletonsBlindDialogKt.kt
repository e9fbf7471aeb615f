/*
 * Holds four composable lambdas that show a BlindDialog with fixed sample text, a drawable icon
 * and a description from the setup_jogMsg string resource. lambda_2 and lambda_4 place lambda_1
 * and lambda_3 inside a Material3 Surface, which draws a surface background behind the dialog.
 * Every click callback is an empty lambda, so the buttons do nothing.
 */
package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R

internal object ComposableSingletonsBlindDialogKt {
  // This "Internal" object will hold all the lambdas
  internal val lambda_1: @Composable () -> Unit = {
    val identifyMsg = stringResource(R.string.setup_jogMsg)
    BlindDialog(
      title = "New blind has been found",
      blindDirection = "Top-down blind",
      blindType = "Honeycomb",
      icon = R.drawable.ic_blind_duette_compose,
      description = identifyMsg,
      onCloseClick = {},
      neutralButtonText = "Jog to identify",
      positiveButtonText = "Found it!",
      positiveButtonClick = {},
      neutralButtonClick = {}
    )
  }
  internal val lambda_2: @Composable () -> Unit = {
    Surface(content = ComposableSingletonsBlindDialogKt.lambda_1)
  }
  /**
   * Same arguments as lambda_1, so this renders the identical dialog.
   */
  internal val lambda_3: @Composable () -> Unit = {
    val identifyMsg = stringResource(R.string.setup_jogMsg)
    BlindDialog(
      title = "New blind has been found",
      blindDirection = "Top-down blind",
      blindType = "Honeycomb",
      icon = R.drawable.ic_blind_duette_compose,
      description = identifyMsg,
      onCloseClick = {},
      neutralButtonText = "Jog to identify",
      positiveButtonText = "Found it!",
      positiveButtonClick = {},
      neutralButtonClick = {}
    )
  }
  /**
   * Wraps lambda_3 the same way lambda_2 wraps lambda_1.
   */
  internal val lambda_4: @Composable () -> Unit = {
    Surface(content = ComposableSingletonsBlindDialogKt.lambda_3)
  }
}
