package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The cast narrows the composableLambdaInstance result to a plain composable function type; the
 * suppression covers only that warning.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$PermissionDialogKt` {
  // This "Internal" object will hold all the lambdas
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(
    -434846019, false, `ComposableSingletons$PermissionDialogKt$1`.INSTANCE
  ) as @Composable () -> Unit
  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(
    1523304275, false, `ComposableSingletons$PermissionDialogKt$2`.INSTANCE
  ) as @Composable () -> Unit
}
