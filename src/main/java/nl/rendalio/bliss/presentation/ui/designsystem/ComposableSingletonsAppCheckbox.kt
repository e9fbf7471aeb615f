/*
 * Holds composable lambdas for the checkbox in a Kotlin object, so each one is built once and then
 * reused. lambda_1 draws the check icon. It needs an AnimatedVisibilityScope receiver, so it can
 * only run inside an AnimatedVisibility content block. lambda_2 lays out two AppCheckbox instances
 * in a column, and lambda_3 wraps lambda_2 in a Surface.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

@Suppress("ktlint")
object ComposableSingletonsAppCheckbox {
    /**
     * "Check" is the label that accessibility services read out for the icon, and the onPrimary
     * tint follows the current MaterialTheme color scheme.
     */
    internal val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Check,
            contentDescription = "Check",
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    // Preview content: a disabled unchecked checkbox and an enabled one bound to local state
    internal val lambda_2: @Composable () -> Unit = {
        val isChecked = remember { mutableStateOf(value = true) }
        Column(
            content = {
                AppCheckbox(
                    modifier = Modifier.size(size = gu(6)),
                    isChecked = false,
                    onCheckedChange = {
                        isChecked.value = it
                    },
                    enabled = false
                )
                AppCheckbox(
                    modifier = Modifier.size(size = gu(6)),
                    isChecked = isChecked.value,
                    onCheckedChange = {
                        isChecked.value = it
                    },
                    enabled = true
                )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
    }

    /**
     * Surface fills the area behind the checkboxes with the theme's surface color and sets a
     * matching content color, so they are not drawn on a transparent background.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(content = lambda_2)
    }
}
