package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

/**
 * Which limit the second-generation limit adjustment sets, and on which rail.
 */
enum class AdjustLimitMode {
    SINGLE_ROLLER_OPEN,
    SINGLE_ROLLER_CLOSE,
    LOWER_RAIL_OPEN,
    LOWER_RAIL_CLOSE,
    UPPER_RAIL_CLOSE,
    TOP_DOWN_TYPE_3800_OPEN,
    TOP_DOWN_TYPE_3800_CLOSE,
}
