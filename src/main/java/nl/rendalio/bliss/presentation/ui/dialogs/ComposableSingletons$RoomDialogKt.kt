package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * lambda_1 and lambda_3 pass false as the tracked argument; lambda_2 and lambda_4 only wrap them
 * in a Surface.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$RoomDialogKt` {
  // This "Internal" object will hold all the lambdas
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(
    -371679446, false, `ComposableSingletons$RoomDialogKt$1`.INSTANCE
  ) as @Composable () -> Unit
  internal val lambda_2: @Composable () -> Unit = {
    Surface(content = `ComposableSingletons$RoomDialogKt`.lambda_1)
  }
  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(
    1446675392, false, `ComposableSingletons$RoomDialogKt$3`.INSTANCE
  ) as @Composable () -> Unit
  internal val lambda_4: @Composable () -> Unit = {
    Surface(content = `ComposableSingletons$RoomDialogKt`.lambda_3)
  }
}
