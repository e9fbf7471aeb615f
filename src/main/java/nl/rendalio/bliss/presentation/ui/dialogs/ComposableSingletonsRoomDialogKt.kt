package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import nl.rendalio.bliss.presentation.ui.setup.gen2.ErrorCode

/**
 * lambda_1 shows a typed name and lambda_3 a refused empty one; lambda_2 and lambda_4 only wrap them
 * in a Surface.
 */
internal object ComposableSingletonsRoomDialogKt {
  // This "Internal" object will hold all the lambdas
  internal val lambda_1: @Composable () -> Unit = {
    RoomDialog(value = "Living room", onValueChange = {}, onDismiss = {}, onConfirm = {})
  }
  internal val lambda_2: @Composable () -> Unit = {
    Surface(content = ComposableSingletonsRoomDialogKt.lambda_1)
  }
  internal val lambda_3: @Composable () -> Unit = {
    RoomDialog(value = "", onValueChange = {}, error = ErrorCode.EmptyField, onDismiss = {}, onConfirm = {})
  }
  internal val lambda_4: @Composable () -> Unit = {
    Surface(content = ComposableSingletonsRoomDialogKt.lambda_3)
  }
}
