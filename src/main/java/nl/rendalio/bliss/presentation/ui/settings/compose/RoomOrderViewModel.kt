package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.lifecycle.HiltViewModel

import java.lang.reflect.Type

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import nl.rendalio.bliss.domain.interactors.ReorderRoomsInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.swapItems

@HiltViewModel
class RoomOrderViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  gson: Gson,
  private val reorderRoomsInteractor: ReorderRoomsInteractor,
  private val trackingManager: TrackingManager,
) : ViewModel() {

  /**
   * The TypeToken keeps the generic element type, so Gson builds Room objects.
   */
  private val roomsType: Type = object : TypeToken<List<Room>>() {}.type

  // The argument key must match the key of the nav argument.
  private val _roomsFlow: StateFlow<String> = savedStateHandle.getStateFlow("rooms", "")
  /**
   * Set once in init. Reorders later change the list in place rather than replacing the state.
   */
  var uiState by mutableStateOf(RoomOrderUIState())
    private set

  init {
    viewModelScope.launch {
      // Take the current roomsJson value; an empty value yields an empty list
      val roomsJson = _roomsFlow.first()

      val rooms: List<Room> = if (roomsJson.isNotEmpty()) {
        gson.fromJson(roomsJson, roomsType)
      } else {
        emptyList()
      }
      // A mutable state list lets roomMoved swap items in place and still trigger recomposition.
      uiState = uiState.copy(rooms = rooms.toMutableStateList())
    }
  }

  // Swaps the rooms at the given indices and stores the new room order.
  fun roomMoved(fromIndex: Int, toIndex: Int) {
    uiState.rooms.swapItems(fromIndex, toIndex)

    // Asynchronously store the new room order and don't wait for a response
    reorderRoomsInteractor.roomIds = uiState.rooms.map { it.id }
    // The ids are handed to the interactor before launching, so the coroutine stores this swap's
    // order.
    viewModelScope.launch {
      reorderRoomsInteractor()
      // This is logged only after the store call returns.
      trackingManager.logRoomOrder(LogEventAction.Reorder.value)
    }
  }

  fun logCancelClick() {
    trackingManager.logRoomOrder(LogEventAction.CancelClick.value)
  }
}
