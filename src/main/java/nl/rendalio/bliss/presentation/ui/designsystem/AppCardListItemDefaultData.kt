/*
 * Bundles the content, selection state and click callback for one card list item; only title and
 * onClick have no default, so every other field can be left out.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.AnnotatedString
import nl.rendalio.bliss.presentation.R

data class AppCardListItemDefaultData(
    val title: String,
    val subtitle: AnnotatedString? = null,
    val cardListItemType: CardListItemType = CardListItemType.DEFAULT_CARD_ITEM,
    val isSelected: Boolean = true,
    @DrawableRes val leadingIcon: Int? = null,
    @DrawableRes val trailingIcon: Int? = R.drawable.ic_chevron_compose,
    val suffix: String? = null,
    val onClick: () -> Unit,
)
