package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * Destinations annotated with this join the blind settings graph. start = true makes that
 * destination its start.
 */
@NavGraph
annotation class BlindSettingsNavGraph(
    val start: Boolean = false,
)
