package nl.rendalio.bliss.presentation.ui.settings.blinds

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bluetooth.Device

/** The steps of pairing a remote with a gen-1 blind; connection is true while the blind is connected. */
data class RemoteViewState(
    val loading: Boolean,
    val currentState: State,
    val blind: Blind? = null,
    val device: Device? = null,
    val connection: Boolean = false,
) {
    enum class State { INIT, STEP0, CONNECTING, STEP1, STEP2, STEP3, PAIRING, FINISH }
}
