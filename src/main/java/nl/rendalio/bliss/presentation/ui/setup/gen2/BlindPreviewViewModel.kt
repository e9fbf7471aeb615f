/*
 * Keeps the blind preview screen's state in SavedStateHandle so that it survives process death.
 * That state is the blind, its room name and two dialog-visibility flags, and each is exposed as a
 * StateFlow read from the handle. updateBlind writes the blind and the room. onEvent logs every
 * user action through TrackingManager and, for dialog buttons, writes new flag values back to the
 * handle, which the matching flows then emit. Cancelling the limit dialog can hand over to the
 * open-fabric dialog.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bluetooth.branding.Brand

@HiltViewModel
class BlindPreviewViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val trackingManager: TrackingManager
) : ViewModel() {

    /**
     * Falls back to a default Blind() when nothing is saved; both dialog defaults below read this
     * value once, at construction.
     */
    val blind = savedStateHandle.getStateFlow(BLIND_KEY, Blind())
    val roomName: StateFlow<String> = savedStateHandle.getStateFlow(ROOM_NAME_KEY, "")
    /**
     * The default applies only when the handle has no saved value for this key, so a restored flag
     * wins. For example, a first-generation double roller under BLISS starts with the dialog
     * shown.
     */
    val showOpenFabricPopUp = savedStateHandle.getStateFlow(
        SHOW_OPEN_FABRIC_DIALOG,
        Brand.currentBrand == Brand.BLISS &&
                blind.value.type == BlindType.DoubleRoller &&
                blind.value.motorType.getGeneration() == MotorTypeGeneration.FIRST
    )
    /**
     * This default needs TUISS, while the fabric default needs BLISS, so at most one of the two
     * dialogs starts visible.
     */
    val showLimitPopUp = savedStateHandle.getStateFlow(
        SHOW_LIMIT_DIALOG,
        Brand.currentBrand == Brand.TUISS &&
                blind.value.motorType.getGeneration() == MotorTypeGeneration.FIRST
    )

    /**
     * A null roomName rewrites the name already stored, so callers can update only the blind.
     */
    fun updateBlind(blind: Blind, roomName: String? = null) {
        savedStateHandle[BLIND_KEY] = blind
        savedStateHandle[ROOM_NAME_KEY] = roomName ?: this.roomName.value
    }

    /**
     * Every branch sends a tracking name; only the four dialog-button events also change
     * visibility state.
     */
    fun onEvent(event: BlindPreviewEvent) {
        when (event) {
            is BlindPreviewEvent.ConnectToRemoteClick -> {
                trackingManager.logBlindPreview("connectToRemoteClick")
            }

            is BlindPreviewEvent.EditNameClick -> {
                trackingManager.logBlindPreview("editNameClick")

            }

            is BlindPreviewEvent.SetSpeedClick -> {
                trackingManager.logBlindPreview("setSpeedClick")
            }

            is BlindPreviewEvent.SetFavoriteClick -> {
                trackingManager.logBlindPreview("setFavoriteClick")

            }

            is BlindPreviewEvent.AddNewClick -> {
                trackingManager.logBlindPreview("addNewClick")
            }

            is BlindPreviewEvent.DoneClick -> {
                trackingManager.logBlindPreview("doneClick")
            }

            is BlindPreviewEvent.OnLimitDialogNegativeButtonClick -> {
                // Cancelling new limits closes the limit dialog and, for a double roller, opens
                // the open-fabric dialog next, whatever the brand or motor generation.
                trackingManager.logBlindPreview("setNewLimitsCancelClick")
                changeLimitDialogVisibility(false)
                if (blind.value.type == BlindType.DoubleRoller) changeOpenFabricDialogVisibility(
                    true
                )
            }

            is BlindPreviewEvent.OnLimitDialogPositiveButtonClick -> {
                trackingManager.logBlindPreview("setNewLimitsClick")
                changeLimitDialogVisibility(false)
            }

            is BlindPreviewEvent.OnOpenFabricDialogNegativeButtonClick -> {
                trackingManager.logBlindPreview("fabricOpenCancelClick")
                changeOpenFabricDialogVisibility(false)
            }

            is BlindPreviewEvent.OnOpenFabricDialogPositiveButtonClick -> {
                trackingManager.logBlindPreview("fabricOpenClick")
                changeOpenFabricDialogVisibility(false)
            }
        }
    }

    /**
     * Writing this key makes showOpenFabricPopUp emit the new value, because that flow reads the
     * same key.
     */
    private fun changeOpenFabricDialogVisibility(show: Boolean) {
        savedStateHandle[SHOW_OPEN_FABRIC_DIALOG] = show
    }

    private fun changeLimitDialogVisibility(show: Boolean) {
        savedStateHandle[SHOW_LIMIT_DIALOG] = show
    }

    /**
     * Each flow and its setter must share one key here, or the written values would never reach
     * the exposed flows.
     */
    companion object {
        private const val BLIND_KEY = "blind"
        private const val ROOM_NAME_KEY = "roomName"
        private const val SHOW_OPEN_FABRIC_DIALOG = "openFabricDialog"
        private const val SHOW_LIMIT_DIALOG = "showLimitDialog"
    }
}
