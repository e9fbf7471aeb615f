/*
 * Renders a selectable card with a title, an optional subtitle, an optional leading icon and a
 * trailing check mark that shows isChecked. A tap calls onCheckedChange with the opposite of the
 * current state, so the caller holds the checked state and must pass the new value back in.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * By default the top corners are square and the bottom corners come from the theme's large shape.
 */
@Composable
fun AppRadioButtonCard(
    title: String,
    subtitle: AnnotatedString? = null,
    isChecked: Boolean,
    @DrawableRes leadingIcon: Int? = null,
    tint: Color = Color.Unspecified,
    shape: CornerBasedShape = MaterialTheme.shapes.large.copy(
        topStart = CornerSize(0),
        topEnd = CornerSize(0)
    ),
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {},
    backgroundColor: Color? = null
) {
    // The click lambda is remembered per onCheckedChange and isChecked, so it is rebuilt only when
    // either changes. For example, with isChecked true, a tap sends false.
    AppCard(
        title = title,
        subtitle = subtitle,
        // No icon slot at all when no icon resource is given
        leadingIcon = leadingIcon?.let { icon ->
            @Composable {
                // In Material3, a tint of Color.Unspecified leaves the drawable's own colours
                // untinted.
                Icon(painter = painterResource(icon), contentDescription = "", tint = tint)
            }
        },
        trailingIcon = {
            AppCheckMark(Modifier.size(gu(6)), isChecked)
        },
        shape = shape,
        onClick = remember(onCheckedChange, isChecked) { { onCheckedChange(!isChecked) } },
        enabled = enabled,
        backgroundColor = backgroundColor
    )
}

/**
 * Previews a single checked card with no subtitle or icon, inside the app theme.
 */
@Preview
@Composable
private fun AppCheckboxCardPreview() {
    HDTheme("") {
        Column(
            verticalArrangement = Arrangement.spacedBy(gu(2))
        ) {
            AppRadioButtonCard("blinds", isChecked = true)
        }
    }
}
