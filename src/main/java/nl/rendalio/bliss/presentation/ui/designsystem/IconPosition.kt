package nl.rendalio.bliss.presentation.ui.designsystem

/**
 * Where a button's icon sits relative to its label.
 */
enum class IconPosition {
    START,
    TOP,
    END,
    BOTTOM
}
