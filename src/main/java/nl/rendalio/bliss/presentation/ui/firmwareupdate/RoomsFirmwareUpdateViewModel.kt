/*
 * Keeps the screen's rooms as a JSON string under the saved-state key "rooms" and decodes it with
 * Gson into a list for the UI. Updating a room re-encodes the list and writes it back under the
 * same key, so the state flow, and with it roomsFlow, emits the new list.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Room

@HiltViewModel
class RoomsFirmwareUpdateViewModel @Inject constructor(
    val savedStateHandle: SavedStateHandle,
    val gson: Gson,
    val trackingManager: TrackingManager,
) : ViewModel() {

    /**
     * The TypeToken keeps the generic List<Room> type, so Gson decodes each element as a Room.
     */
    private val roomsType: Type = object : TypeToken<List<Room>>() {}.type
    private val _roomsFlow: StateFlow<String> = savedStateHandle.getStateFlow("rooms", "")
    val roomsFlow: Flow<List<Room>> = _roomsFlow.map { gson.fromJson(it, roomsType) }

    fun updateRoom(room: Room) {
        val rooms = gson.fromJson<List<Room>?>(_roomsFlow.value, roomsType) as List<Room>
        // Rooms are matched by id; a match is replaced by the passed room and all others stay as
        // they are.
        val newRooms = rooms.map { r ->
            if (room.id == r.id) {
                room.copy(blinds = room.blinds)
            } else {
                r
            }
        }

        val value = gson.toJson(newRooms)
        savedStateHandle["rooms"] = value
    }

    fun onUpdateRoomClick() {
        trackingManager.logFirmwareList("updateFirmwareClick")
    }
}
