package nl.rendalio.bliss.presentation.ui.settings.blinds

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bluetooth.Device

/** The steps of setting a gen-1 blind's limits. */
data class LimitViewState(
    val isLoading: Boolean,
    val currentState: State,
    val blind: Blind? = null,
    val device: Device? = null,
) {
    enum class State { INIT, WARNING, DIRECTION, LOWER, CONFIRM_LOWER, UPPER, DONE, FINISH }
}
