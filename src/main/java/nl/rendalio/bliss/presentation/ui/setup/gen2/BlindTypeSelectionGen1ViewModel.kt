/*
 * Keeps the blind being set up in saved state and turns the screen's UI events into tracking
 * calls. updateBlind writes the blind under BLIND_KEY and the blind flow re-emits it. Step events
 * log the current blind's mac, while cancel events log only a flow name.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind

@HiltViewModel
class BlindTypeSelectionGen1ViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val trackingManager: TrackingManager
) :
    ViewModel() {

    companion object {
        const val BLIND_KEY = "blind"
    }

    /**
     * Reads from savedStateHandle under BLIND_KEY and falls back to a fresh Blind() when nothing
     * is stored yet, so its mac comes from that default until updateBlind runs.
     */
    val blind: StateFlow<Blind> = savedStateHandle.getStateFlow(BLIND_KEY, Blind())

    /**
     * Writes under the same key that blind reads, so collectors of blind receive this value.
     */
    fun updateBlind(blind: Blind) {
        savedStateHandle[BLIND_KEY] = blind
    }

    fun onEvent(event: BlindTypeSelectionGen1UIEvent) {
        when (event) {
            // tracking
            BlindTypeSelectionGen1UIEvent.SelectBlindType -> {
                // The mac is read from blind.value when the event arrives, so it reflects the last
                // blind passed to updateBlind.
                trackingManager.logBlindSetupFlowStep(
                    step = "blindType",
                    macAddress = blind.value.mac
                )
            }

            BlindTypeSelectionGen1UIEvent.SelectDirection -> {
                trackingManager.logBlindSetupFlowStep(
                    step = "direction",
                    macAddress = blind.value.mac
                )
            }

            // Cancel events log no mac, and this value differs from the step key "direction".
            BlindTypeSelectionGen1UIEvent.CancelDirectionClick -> {
                trackingManager.logBlindSetupFlowCancelFlow(
                    cancelFlow = "blindDirection"
                )
            }

            BlindTypeSelectionGen1UIEvent.CancelTypeClick -> {
                trackingManager.logBlindSetupFlowCancelFlow(
                    cancelFlow = "blindType"
                )
            }
        }
    }
}
