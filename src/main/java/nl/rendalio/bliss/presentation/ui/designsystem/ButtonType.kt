/*
 * Lists the button styles a caller can choose from.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

enum class ButtonType {
    BUTTON,
    OUTLINED_BUTTON,
    TEXT_BUTTON,
    TONAL_BUTTON
}
