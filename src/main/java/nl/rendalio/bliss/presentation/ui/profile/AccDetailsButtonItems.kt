/*
 * Draws one row of the account details card list: the instance is itself a composable taking the
 * lazy item scope and an index, so a lazy list can use it directly as item content.
 * AppCardListItem gets the index and list size and hands a shape to the content, which reads the
 * button data at that index and builds an AppCard from it. The trailing slot depends on the item
 * type: switch rows show the analytics sharing flag from the view state, other rows an optional
 * trailing icon. Clicks go to the data's own onClick.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.CardListItemType
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard

internal class AccDetailsButtonItems(
    private val navigationAccDetailsButtons: List<AppCardListItemDefaultData>,
    private val uiState: ProfileViewState,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyItemScope, index: Int) {
        AppCardListItem(
            index = index,
            itemsCount = navigationAccDetailsButtons.size,
            content = { androidShape ->
                val navLink = navigationAccDetailsButtons[index]
                AppCard(
                    title = navLink.title,
                    subtitle = navLink.subtitle,
                    leadingIcon = navLink.leadingIcon?.let { resourceId ->
                        {
                            Icon(
                                painter = painterResource(id = resourceId),
                                contentDescription = "",
                            )
                        }
                    },
                    trailingIcon = {
                        when (navLink.cardListItemType) {
                            CardListItemType.SWITCH_CARD_ITEM -> {
                                // A null onCheckedChange makes the switch passive: it only
                                // reflects shareAppAnalyticsChecked, so it changes only when
                                // uiState does.
                                Switch(
                                    checked = uiState.shareAppAnalyticsChecked,
                                    onCheckedChange = null,
                                    enabled = true
                                )
                            }

                            else -> {
                                navLink.trailingIcon?.let {
                                    Icon(
                                        painter = painterResource(id = it),
                                        contentDescription = "",
                                    )
                                }
                            }
                        }
                    },
                    shape = androidShape,
                    onClick = navLink.onClick
                )
            }
        )
    }
}
