/*
 * Shows an icon that grows in from its start edge over 250 ms when isChecked becomes true and
 * fades out when it becomes false. While isChecked is false after the exit animation, the icon
 * leaves the layout.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun AppCheckMark(modifier: Modifier = Modifier, isChecked: Boolean) {
    AnimatedVisibility(
        visible = isChecked,
        modifier = modifier,
        enter = expandHorizontally(
            animationSpec = tween(
                durationMillis = 250
            ),
            expandFrom = Alignment.Start
        ),
        exit = fadeOut()
    ) {
        AppIcon(icon = PAINTINGS_ICON, contentDescription = "")
    }
}
