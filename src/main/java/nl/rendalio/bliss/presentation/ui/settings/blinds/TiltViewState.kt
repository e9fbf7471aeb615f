package nl.rendalio.bliss.presentation.ui.settings.blinds

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bluetooth.Device

/** The steps of the fabric-open calibration and the blind it runs on. */
data class TiltViewState(
    val isLoading: Boolean,
    val currentState: State,
    val blind: Blind? = null,
    val device: Device? = null,
    val connection: Boolean = false,
) {
    enum class State { INIT, STEP1, CONNECTING, MOVING_DOWN, STEP2, DONE, FINISH }
}
