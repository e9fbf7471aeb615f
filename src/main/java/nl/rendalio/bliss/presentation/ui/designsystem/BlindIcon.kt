/*
 * Draws the icon for a blind's type, tinted with the theme's secondary color when active and with
 * surfaceVariant otherwise, so an inactive blind's icon fades toward the surface color.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.util.getIconForBlindType

@Composable
fun BlindIcon(
    blind: Blind,
    active: Boolean,
) {
    Icon(
        painter = painterResource(blind.type.getIconForBlindType()),
        tint = if (active) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.surfaceVariant,
        contentDescription = ""
    )
}
