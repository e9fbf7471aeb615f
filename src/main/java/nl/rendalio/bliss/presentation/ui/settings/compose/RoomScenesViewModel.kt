package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.launch

import nl.rendalio.bliss.domain.interactors.GetRoomInteractor
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Success

@HiltViewModel
class RoomScenesViewModel @Inject constructor(
  val getRoomInteractor: GetRoomInteractor,
) : ViewModel() {

  var uiState by mutableStateOf(RoomScenesUIState())
    private set

  /**
   * The given room is shown at once and is replaced only by a successful fetch.
   */
  fun fetchData(room: Room) {
    // Initialize with the given room
    uiState = uiState.copy(room = room)

    viewModelScope.launch {
      // Set the roomId internally in the interactor for future use
      getRoomInteractor.roomId = room.id

      // Fetch the single room
      val result = getRoomInteractor.invoke()

      // A fresh random id makes each success a distinct state. A null payload falls back to the
      // given room.
      uiState = if (result is Success) {
        // Result has succeeded, so provide an updated uiState
        uiState.copy(
          uiStateId = UUID.randomUUID().toString(),
          room = result.data ?: room,
        )
      } else {
        // Keep the given room
        uiState.copy(room = room)
      }
    }
  }
}
