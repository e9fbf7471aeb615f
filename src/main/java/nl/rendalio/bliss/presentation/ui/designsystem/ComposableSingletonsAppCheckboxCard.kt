package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsAppCheckboxCard {
  internal val lambda_1: @Composable () -> Unit =
    @Composable {
      // Shows only the unchecked, enabled state.
      AppCheckboxCard(title = "Title", checked = false, enabled = true)
    }
}
