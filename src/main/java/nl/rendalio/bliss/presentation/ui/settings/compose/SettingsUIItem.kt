/*
 * Renders one navigation button of the settings list as a card inside a lazy list item. The button
 * list and settings state are fixed at construction. Each invoke takes the position i, reads that
 * button's title, subtitle, click handler and icon, and lets AppCardListItem choose the corner
 * shape from i and the list size.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource

import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard

internal class SettingsUIItem(
    private val navigationButtons: List<AppCardListItemDefaultData>,
    private val uiState: SettingsUIState,
) {
    /**
     * i must be a valid index into navigationButtons; it drives both the lookups and the check
     * against 2 for the firmware suffix.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, i: Int) {
        // Passes the position and the count. The shape it returns arrives as `it` and becomes the
        // card's shape.
        AppCardListItem(Modifier, i, navigationButtons.size) {
            AppCard(
                title = navigationButtons[i].title,
                subtitle = navigationButtons[i].subtitle,
                onClick = navigationButtons[i].onClick,
                shape = it,
                trailingIcon = {
                    navigationButtons[i].trailingIcon?.let {
                        // A button without an icon still passes a lambda that draws nothing.
                        Icon(painter = painterResource(it), contentDescription = "")
                    }
                },
                // The third navigation button shows a hint when a firmware update is available
                suffix = if(i == 2 && uiState.availableFirmwareUpdate) {
                    { AppText(text = "Beschikbaar", modifier = Modifier.alpha(0.6f)) }
                } else null
            )
        }
    }
}
