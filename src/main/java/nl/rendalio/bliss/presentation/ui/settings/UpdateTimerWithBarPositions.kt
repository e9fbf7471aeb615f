package nl.rendalio.bliss.presentation.ui.settings

import nl.rendalio.bliss.models.Blind

/** New positions for a blind that holds timers; they are saved once the timers are rewritten. */
data class UpdateTimerWithBarPositions(
    val blind: Blind,
    val topPercent: Float,
    val bottomPercent: Float,
    val tiltAnglePercent: Int,
)
