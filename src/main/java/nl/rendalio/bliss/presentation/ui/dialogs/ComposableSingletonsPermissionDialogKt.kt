package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.runtime.Composable

/**
 * The permission dialog previews' content, one lambda per preview.
 */
internal object ComposableSingletonsPermissionDialogKt {
  // This "Internal" object will hold all the lambdas
  internal val lambda_1: @Composable () -> Unit = {
    PermissionDialog(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, false, {}, {})
  }
  internal val lambda_2: @Composable () -> Unit = {
    PermissionDialog(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION, true, {}, {})
  }
}
