/*
 * Holds the room settings screen state: the home's room list, the room or blind being edited, the
 * blinds of that room, a loading flag and one-shot events. Each action runs in viewModelScope,
 * sets the input property on an interactor, invokes it, and writes the result back by copying
 * state. Editing is chained: initRenameRoom loads the rooms and then calls editRoom, which loads
 * the room and its blinds; editBlind loads the blind and then its room. Only initRenameRoom sets
 * isRenameRoomLoading to true; editRoom, editBlind and a failed home fetch set it back to false.
 */
package nl.rendalio.bliss.presentation.ui.settings

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.CreateRoomInteractor
import nl.rendalio.bliss.domain.interactors.GetBlindInteractor
import nl.rendalio.bliss.domain.interactors.GetHomeInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.domain.interactors.UpdateRoomInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.base.BaseViewModel
import nl.rendalio.bliss.presentation.util.SingleEvent
import nl.rendalio.bliss.presentation.util.UiText
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class RoomViewModel @Inject constructor(
        private val getHomeInteractor: GetHomeInteractor,
        private val getRoomInteractor: GetRoomInteractor,
        private val updateRoomInteractor: UpdateRoomInteractor,
        private val getBlindInteractor: GetBlindInteractor,
        internal val updateBlindInteractor: UpdateBlindInteractor,
        internal val createRoomInteractor: CreateRoomInteractor,
        private val trackingManager: TrackingManager,
) : BaseViewModel<RoomViewState>() {

    override val initState: RoomViewState = RoomViewState()

    fun loadRooms() {
        viewModelScope.launch {
            // Only a Success result changes state. Any other result is dropped, so the screen
            // keeps the list it already had.
            when (val home = getHomeInteractor()) {
                is Success -> {
                    state = state.copy(home.data.rooms.toMutableList())
                }
                else -> Unit
            }
        }
    }

    fun addRoom(name: String) {
        // The match is exact and case-sensitive against the rooms held now, including ones added
        // with addTempRoom. For example, "Kitchen" blocks another "Kitchen" but not "kitchen".
        if (state.rooms.map { it.name }.contains(name)) {
            Timber.w("Room with name $name already exists")
        } else {
            viewModelScope.launch {
                // The interactor takes its input as a property, so it must be set before invoking
                // it.
                createRoomInteractor.roomName = name
                // The create result is not checked. The list is reloaded either way, so it shows
                // whatever the server holds.
                createRoomInteractor()
                loadRooms()
            }
        }
    }

    fun renameRoom(name: String) {
        // With no room under edit, nothing happens and no tracking event is sent. The name is
        // written onto the held Room before the save, so the new name stays in state even if the
        // save fails.
        state.editRoom?.let { room ->
            room.name = name

            viewModelScope.launch {
                trackingManager.logEditRoomName(LogEventAction.SaveClick.value)

                updateRoomInteractor.room = room
                // Any result other than Success is shown as a connection error.
                if (updateRoomInteractor() is Success) {
                    state = state.copy(
                            renameOperationCompletedEvent = SingleEvent(Unit)
                    )
                } else {
                    state = state.copy(
                            error = SingleEvent(UiText.StringResource(R.string.error_connectionError))
                    )
                }
            }
        }
    }

    fun initRenameRoom(roomId: String) {
        viewModelScope.launch {
            // start loading notification
            state = state.copy(isRenameRoomLoading = true)

            // render rooms for list
            when (val home = getHomeInteractor()) {
                is Success -> {
                    // The rooms are stored before editRoom runs, so isDuplicateRoomName compares
                    // against this fresh list. The loading flag stays true until editRoom's own
                    // coroutine clears it.
                    state = state.copy(rooms = home.data.rooms.toMutableList())

                    editRoom(roomId)
                }
                else -> state = state.copy(isRenameRoomLoading = false)
            }
        }
    }

    fun editRoom(roomId: String) {
        viewModelScope.launch {
            getRoomInteractor.roomId = roomId
            when (val room = (getRoomInteractor())) {
                is Success -> {
                    state = state.copy(
                            editRoom = room.data
                    )
                    // A room whose blinds are null shows an empty blind list.
                    loadRoomBlinds(state.editRoom?.blinds ?: listOf())
                }
                else -> Unit
            }
            // stop loading notification
            state = state.copy(isRenameRoomLoading = false)
        }
    }

    /**
     * The room being edited is left out by id, so keeping its saved name does not count as a
     * duplicate, even after a failed save changed the held name.
     */
    fun isDuplicateRoomName(text: String): Boolean = state.rooms
            .filter { room -> room.id != state.editRoom?.id }
            .any { room -> room.name == text }


    fun editBlind(blindId: String) {
        viewModelScope.launch {
            getBlindInteractor.id = blindId
            when (val blind = (getBlindInteractor())) {
                is Success -> {
                    state = state.copy(
                            editBlind = blind.data
                    )
                    // A blind with no roomId loads no room. Otherwise the room is loaded in a
                    // separate coroutine, so the flag below may be cleared before that room
                    // arrives.
                    blind.data.roomId?.let { editRoom(it) }
                }
                else -> Unit
            }
            // stop loading notification
            state = state.copy(isRenameRoomLoading = false)
        }
    }

    private fun loadRoomBlinds(blinds: List<Blind>) {
        state = state.copy(roomBlinds = blinds)
    }

    fun moveBlind(newRoom: Room, blind: Blind) {
        // blind is already in this room; don't move, return
        // otherwise proceed
        if (blind.roomId == newRoom.id) return

        viewModelScope.launch {
            // The caller's Blind object is changed in place. The update result is ignored and the
            // rooms are reloaded afterwards.
            blind.roomId = newRoom.id
            updateBlindInteractor.blind = blind
            updateBlindInteractor()
            loadRooms()
        }
    }

    fun addTempRoom(roomName: String) {
        // The room is added only to a new local list; no interactor is called, so nothing is
        // saved.
        state = state.copy(rooms = state.rooms.toMutableList().apply {
            add(Room(roomName))
        })
    }

    fun roomBlindsAddBtnClick() {
        trackingManager.logBlindSetupFlowStep("blindSetupStarted", "roomBlinds")
    }

    fun logCancelClick() {
        trackingManager.logEditRoomName(LogEventAction.CancelClick.value)
    }
}
