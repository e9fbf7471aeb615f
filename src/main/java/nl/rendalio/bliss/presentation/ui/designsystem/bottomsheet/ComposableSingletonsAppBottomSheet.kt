package nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet

import androidx.compose.runtime.Composable

/**
 * Shared composable lambda instances used by [AppBottomSheet].
 */
object ComposableSingletonsAppBottomSheet {

  /**
   * Empty content, held once so every caller shares the same lambda instance.
   */
  internal val lambda_1: @Composable () -> Unit = {}
}
