package nl.rendalio.bliss.presentation.ui.settings.timers

import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.presentation.util.SingleEvent

/**
 * The timer being made or edited for a scene. activeButtons holds the days as they were loaded,
 * so the screen can tell whether the selection changed; blindIndexes the blinds the timer goes to.
 */
data class TimerViewState(
    val editTimerMode: Boolean = false,
    val scene: Scene = Scene(),
    val timer: Timer? = null,
    val blindIndexes: List<BlindIndex>? = null,
    val activeButtons: Map<Int, Boolean> = emptyMap(),
    val addTimerSuccess: SingleEvent<Boolean>? = null,
    val deleteTimerSuccess: SingleEvent<Boolean>? = null,
)
