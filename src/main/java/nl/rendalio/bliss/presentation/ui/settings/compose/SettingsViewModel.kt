/*
 * SettingsViewModel loads rooms on creation and on each fetchData call, keeps the domain Room list
 * privately, and publishes an observable SettingsUIState of per-room summaries plus a
 * firmware-update flag. The loaded rooms are handed to the firmware interactor before it runs, so
 * the flag reflects the new list. getRoom and getSerializedRooms map UI rows back to domain rooms
 * by name.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.CheckIfAvailableFirmwareUpdateInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val getRoomsInteractor: GetRoomsInteractor,
    val checkIfAvailableFirmwareUpdateInteractor: CheckIfAvailableFirmwareUpdateInteractor,
    val gson: Gson,
    val trackingManager: TrackingManager,
) : ViewModel() {

    private var dataFetchJob: Job? = null

    var uiState: SettingsUIState by mutableStateOf(SettingsUIState())
        private set

    private var rooms: List<Room> = emptyList()

    init {
        fetchData()
    }

    fun fetchData() {
        val currentJob = dataFetchJob
        // A fetch that is still running is not restarted, and calls made meanwhile are dropped
        // rather than queued.
        if (currentJob == null || currentJob.isCompleted) {
            dataFetchJob = viewModelScope.launch {
                val result: Result<List<Room>> = getRoomsInteractor.invoke()
                // On any non-Success result, the previous rooms and state stay as they were.
                if (result is Success) {
                    rooms = result.data
                    // This assignment must happen before invoke below, which reads these rooms.
                    checkIfAvailableFirmwareUpdateInteractor.rooms = rooms

                    uiState = uiState.copy(
                        rooms = rooms.map(::mapRoomToSettingsRoomUI),
                        availableFirmwareUpdate = checkIfAvailableFirmwareUpdateInteractor.invoke(),
                    )
                }
            }
        }
    }

    private fun mapRoomToSettingsRoomUI(room: Room): SettingsRoomUI {
        return SettingsRoomUI(
            name = room.name,
            blindsCount = room.blinds.size,
            scenesCount = room.scenes.size,
            isSynchronized = room.isSynchronized,
        )
    }

    fun getRoom(roomUI: SettingsRoomUI): Room {
        // Rooms are matched by name, so with duplicate names the first one wins. With no match, a
        // default Room() is returned instead of null.
        return rooms.firstOrNull { it.name == roomUI.name } ?: Room()
    }

    fun getSerializedRooms(): String {
        // Rooms are serialized as JSON in the order they appear in uiState.
        return uiState.rooms.map { getRoom(it) }
            .let { gson.toJson(it) }
    }

    fun onEvent(event: SettingsUIEvent) {
        when (event) {
            SettingsUIEvent.AddBlindClick -> {
                trackingManager.logBlindSetupFlowStep(
                    step = "blindSetupStarted",
                    entry = "settings",
                )
            }
        }
    }
}
