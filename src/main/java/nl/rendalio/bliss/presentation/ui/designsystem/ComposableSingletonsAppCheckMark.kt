/*
 * Provides one check icon lambda whose receiver is AnimatedVisibilityScope, so it fits where
 * AnimatedVisibility expects its content.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsAppCheckMark {
  internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit =
    @Composable {
      // The tint is read from the current MaterialTheme primary color, so it follows the active
      // theme.
      Icon(
        imageVector = Icons.Rounded.Check,
        contentDescription = "Check",
        tint = MaterialTheme.colorScheme.primary,
      )
    }
}
