/*
 * Keeps the blind, its room name and the delete-dialog flag in the SavedStateHandle and exposes
 * each one as a StateFlow. The methods write these keys, and favoritePositionDeleted clears the
 * favourites locally before it persists the blind.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.models.Blind

@HiltViewModel
class BlindSettingsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val updateBlindInteractor: UpdateBlindInteractor,
) : ViewModel() {

    /**
     * Until the first write, these flows hold their defaults: an empty Blind(), an empty room name
     * and a hidden dialog.
     */
    val blind: StateFlow<Blind> = savedStateHandle.getStateFlow(BLIND_KEY, Blind())
    val roomName: StateFlow<String> = savedStateHandle.getStateFlow(ROOM_NAME_KEY, "")
    val showDeleteDialogPopUp: StateFlow<Boolean> = savedStateHandle.getStateFlow(SHOW_DELETE_FAV_DIALOG, false)

    /**
     * @param blind the blind object
     * @param roomName optional; when null, the current room name is kept
     */
    fun updateBlind(blind: Blind, roomName: String? = null) {
        savedStateHandle[BLIND_KEY] = blind
        savedStateHandle[ROOM_NAME_KEY] = roomName ?: this@BlindSettingsViewModel.roomName.value
    }

    fun showConfirmDeleteFavoriteDialog(show: Boolean) {
        savedStateHandle[SHOW_DELETE_FAV_DIALOG] = show
    }

    fun favoritePositionDeleted() {
        // The state is updated synchronously before the coroutine starts, so blind.value inside it
        // already has no favourites. The interactor's result is ignored, so a failed write still
        // leaves the favourites cleared locally.
        updateBlind(blind = blind.value.copy(favoritePositions = HashSet()))
        viewModelScope.launch {
            updateBlindInteractor.blind = blind.value
            updateBlindInteractor()
        }
    }

    companion object {
        private const val BLIND_KEY = "blind"
        private const val ROOM_NAME_KEY = "roomName"
        private const val SHOW_DELETE_FAV_DIALOG = "deleteFavDialog"
    }
}
