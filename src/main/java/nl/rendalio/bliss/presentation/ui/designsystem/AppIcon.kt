/*
 * Small icon wrappers for the design system: a vector icon tinted primary by default, the check
 * tick tinted onPrimary, and a drawable resource shown inside an IconButton.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.annotation.DrawableRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource

/** The tick drawn by check marks. */
val PAINTINGS_ICON: ImageVector = Icons.Rounded.Check

@Composable
fun AppIcon(
    icon: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colorScheme.primary,
) {
    // The default tint is primary rather than the ambient content colour, so an icon drawn on a
    // primary fill has to pass its own tint, as CheckIcon does.
    Icon(imageVector = icon, contentDescription = contentDescription, modifier = modifier, tint = tint)
}

/** The tick inside a checked AppCheckbox, drawn over the primary fill. */
@Composable
fun CheckIcon() {
    // onPrimary keeps the tick visible against the primary fill it is drawn on.
    AppIcon(icon = PAINTINGS_ICON, contentDescription = "Check", tint = MaterialTheme.colorScheme.onPrimary)
}

/** A drawable resource as a clickable icon. */
@Composable
fun AppIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    tint: Color = LocalContentColor.current,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        // The icon has a null content description, so any label for screen readers has to come
        // from the modifier the caller passes to the button.
        Icon(painter = painterResource(id = icon), contentDescription = null, tint = tint)
    }
}
