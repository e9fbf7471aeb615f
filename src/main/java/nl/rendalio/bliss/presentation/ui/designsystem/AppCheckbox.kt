/*
 * Draws a stateless checkbox as a rounded box. The caller owns the checked state, and a click
 * passes the inverted value back through onCheckedChange instead of changing anything locally.
 * Fill and border colors animate toward their targets, and a check icon is drawn only while the
 * box is checked. A preview shows the unchecked case inside the app theme.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

@Composable
fun AppCheckbox(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) {
    // Fills with the primary color when checked and fades to transparent when unchecked, so an
    // unchecked box shows only its border.
    val checkedColor by animateColorAsState(
        targetValue = if (isChecked) MaterialTheme.colorScheme.primary else Color.Transparent,
        label = ""
    )
    // The border depends only on enabled, not on the checked state, so a disabled box gets
    // onSurface at 12% alpha whether it is checked or not.
    val borderColor by animateColorAsState(
        targetValue = if (enabled) MaterialTheme.colorScheme.primary else
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        label = ""
    )
    // Keyed on both the callback and isChecked, so the lambda is rebuilt whenever the value it
    // negates changes. With only the callback as key, a later click would keep sending the inverse
    // of an old state.
    val onClick = remember(onCheckedChange, isChecked) {
        {
            onCheckedChange(!isChecked)
        }
    }

    // Clipping comes before the background so the fill follows the rounded corners, and the border
    // reuses the same shape to line up with it. Clicks are ignored while disabled.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(gu(2)))
            .background(checkedColor)
            .border(2.dp, borderColor, RoundedCornerShape(gu(2)))
            .clickable(
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.TopStart
    ) {
        if (isChecked) {
            AnimatedVisibility(
                visible = isChecked,
                enter = expandHorizontally(
                    expandFrom = Alignment.Start,
                    animationSpec = tween(500)
                ),
                exit = fadeOut(),
            ) {
                CheckIcon()
            }
        }
    }
}

@Preview
@Composable
fun AppCheckboxPreview() {
    HDTheme("") {
        Row {
            // The no-op callback never changes isChecked, so the preview stays unchecked when
            // tapped.
            AppCheckbox(
                isChecked = false,
                onCheckedChange = { },
            )
        }
    }
}
