/*
 * Carries the blind and which limit mode the adjustment sets.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import nl.rendalio.bliss.models.Blind

data class LimitAdjustmentScreenNavArgs(
    val blind: Blind,
    val mode: AdjustLimitMode,
)
