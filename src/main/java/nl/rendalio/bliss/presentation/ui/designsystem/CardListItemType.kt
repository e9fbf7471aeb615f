/*
 * Separates a plain card list item from one with a switch.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

enum class CardListItemType {
    DEFAULT_CARD_ITEM,
    SWITCH_CARD_ITEM
}
