/*
 * Drives the screen where a blind being set up or edited gets a name and a room, and after a new
 * blind is saved it can remove timers stored on the blind over Bluetooth. On start it loads the
 * rooms, marks each one as selectable or not, and fills in placeholder names. UI events then
 * replace an immutable state copy held in one Compose state, and names are checked for uniqueness
 * against the loaded rooms. Save either adds the blind with its room, or in EDIT creates a missing
 * room and updates the blind. Timer sync connects to the device, logs in from the notification
 * callback and requests timer data. It deletes timers that no known scene references and sets
 * blindSaved once every deletion is acknowledged, or on a Bluetooth error or a failed lookup.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject
import nl.rendalio.bliss.domain.interactors.AddBlindInteractor
import nl.rendalio.bliss.domain.interactors.CreateRoomInteractor
import nl.rendalio.bliss.domain.interactors.GetExistingBlindInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.deleteTimer
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.BuildConfig
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.navArgs
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bliss.presentation.util.UiText.DynamicString
import nl.rendalio.bliss.presentation.util.UiText.StringResource
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.ByteUtils
import nl.rendalio.bluetooth.connection.BluetoothRequest
import nl.rendalio.bluetooth.connection.ConnectionManager
import timber.log.Timber

/**
 * All screen state lives in uiStateHolder, and every change goes through updateUiState as a whole
 * new copy, except the rooms list, which CreateRoom mutates in place.
 */
@HiltViewModel
class BlindNameAndRoomViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val conMan: ConnectionManager,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    private val getRoomsInteractor: GetRoomsInteractor,
    private val createRoomInteractor: CreateRoomInteractor,
    private val addBlindInteractor: AddBlindInteractor,
    private val updateBlindInteractor: UpdateBlindInteractor,
    private val getExistingBlindInteractor: GetExistingBlindInteractor,
    private val trackingManager: TrackingManager
) : ViewModel() {

    // region variables

    private val uiStateHolder = mutableStateOf(BlindNameAndRoomUIState())
    /**
     * Read once, so the blind getter returns the same object every time; Save mutates it (name,
     * id, roomId), and the later sync steps read its id and mac from it.
     */
    private val navArgsFromSavedStateHandle: BlindNameAndRoomScreenNavArgs =
        savedStateHandle.navArgs()

    /**
     * Snapshot from the init load, and it stays empty if that load fails. Rooms added with
     * CreateRoom are not added here, only to uiState.rooms.
     */
    private var existingRooms: List<Room> = listOf()
    /**
     * Blind indexes of timers that server scenes still use; the timer-list branch of
     * decodeResponse never deletes these.
     */
    private var timerIndexesToKeep: Set<Int> = setOf()
    /**
     * Set from the blind's timer list; decodeResponse compares the acknowledgement counter against
     * it to know when the cleanup is done.
     */
    private var timersToDeleteCount = 0
    private var timersDeletedCount = 0

    // endregion

    init {
        // If getRoomsInteractor does not return Success, the state keeps its defaults, with no
        // rooms and no placeholders.
        viewModelScope.launch {
            val blind = navArgsFromSavedStateHandle.blind

            when (val existingRoomsResult = getRoomsInteractor()) {
                is Success -> {
                    existingRooms = existingRoomsResult.data

                    updateUiState {
                        when (mode) {
                            ScreenMode.EDIT -> {
                                // EDIT looks up the room whose blinds include this blind's mac, so
                                // the current room is preselected and save starts enabled.
                                val room =
                                    existingRooms.first { room -> room.blinds.any { it.mac == blind.mac } }

                                copy(
                                    blindName = DynamicString(blind.name),
                                    selectedRoom = room.name,
                                    isSaveButtonEnabled = true
                                )
                            }

                            ScreenMode.CREATE -> {
                                // CREATE leaves the name empty here; the placeholder is filled in
                                // by the second update below.
                                copy()
                            }
                        }
                    }

                    // The rooms that cannot be selected are, because:
                    // - They are not synchronized
                    // - They are full
                    val rooms = existingRooms.map { room ->
                        when {
                            // The unsynced check comes first, so a room that is both unsynced and
                            // full shows only the unsynced subtitle.
                            !room.isSynchronized -> RoomUi(
                                name = room.name,
                                isSelectable = false,
                                subtitle = StringResource(R.string.setup_unsyncedRoom)
                            )

                            !roomHasCapacity(room.name) -> RoomUi(
                                name = room.name,
                                isSelectable = false,
                                subtitle = StringResource(R.string.configure_roomFullMessage)
                            )

                            else -> RoomUi(name = room.name, isSelectable = true)
                        }
                    }

                    val blindType = blind.type
                    val blindMotorGeneration = blind.motorType.getGeneration()

                    updateUiState {
                        // Placeholder numbers follow the loaded rooms, e.g. three rooms give the
                        // room placeholder 4, and a mac ending in "EE:FF" gives that suffix to the
                        // blind placeholder.
                        copy(
                            rooms = rooms.toMutableStateList(),
                            roomName = StringResource(
                                R.string.configure_roomPlaceholder,
                                existingRooms.size + 1
                            ),
                            // EDIT keeps the blind's own name, set above.
                            blindName = if (mode == ScreenMode.EDIT) blindName else StringResource(
                                R.string.configure_blindPlaceholder,
                                blind.mac.takeLast(5)
                            ),
                            blindType = blindType,
                            motorTypeGeneration = blindMotorGeneration
                        )
                    }
                }

                else -> {}
            }

        }
    }

    // region UiState

    private fun updateUiState(body: BlindNameAndRoomUIState.() -> BlindNameAndRoomUIState) {
        // Reads the current value and writes the result back in one step; callers run on the main
        // thread, so two updates do not interleave.
        uiStateHolder.value = body(uiStateHolder.value)
    }

    val uiState: BlindNameAndRoomUIState
        get() = uiStateHolder.value

    // endregion

    // region validators

    private fun isBlindNameUnique(mac: String, name: String): Boolean {
        val existingBlindNames =
            existingRooms.flatMap { it.blinds }
        // Exact, case-sensitive match. A blind with the same mac is skipped, so in EDIT the blind
        // keeping its own name still counts as unique.
        return existingBlindNames.none {
            name == it.name && it.mac != mac
        }
    }

    private fun isRoomNameUnique(name: String): Boolean {
        // Checks uiState.rooms rather than existingRooms, so rooms created during this session
        // also count as taken.
        return uiState.rooms.none { it.name == name }
    }

    // endregion

    // region room

    val blind
        get() = navArgsFromSavedStateHandle.blind

    val mode
        get() = navArgsFromSavedStateHandle.mode

    // endregion

    // region events

    fun onEvent(event: BlindNameAndRoomUIEvent) {
        when (event) {
            is BlindNameAndRoomUIEvent.BlindNameChanged -> {
                // The trimmed name is used only for the uniqueness check; the field keeps exactly
                // what was typed.
                val blindName = event.name.trim()

                updateUiState {
                    if (isBlindNameUnique(blind.mac, blindName)) {
                        copy(
                            blindError = null,
                            blindName = DynamicString(event.name),
                            isSaveButtonEnabled = isSaveButtonEnabled(selectedRoom, event.name)
                        )
                    } else {
                        copy(
                            blindError = ErrorCode.ExistingField,
                            blindName = DynamicString(event.name)
                        )
                    }
                }
            }

            is BlindNameAndRoomUIEvent.RoomNameChanged -> {
                // Don't trim the room name here, because the input might end with a space that
                // the user intended to add
                val roomName = event.name

                updateUiState {
                    // Uniqueness ignores surrounding spaces, so "Kitchen " clashes with "Kitchen"
                    // while the field still shows the trailing space.
                    if (isRoomNameUnique(roomName.trim())) {
                        copy(
                            roomError = null, roomName = DynamicString(roomName)
                        )
                    } else {
                        copy(
                            roomError = ErrorCode.ExistingField,
                            roomName = DynamicString(roomName)
                        )
                    }
                }
            }

            is BlindNameAndRoomUIEvent.AddRoom -> {
                updateUiState {
                    copy(roomDialogVisible = true)
                }
            }

            is BlindNameAndRoomUIEvent.CreateRoom -> {
                // Both names arrive from the dialog and are trimmed before they are checked and
                // stored.
                val roomName = event.roomName.trim()
                val blindName = event.blindName.trim()

                val newUiState =
                    if (isRoomNameUnique(roomName)) {
                        // The new room goes to the top of the list. The placeholder below counts
                        // it, e.g. two rooms plus this one give placeholder 4.
                        uiState.rooms.add(
                            0, RoomUi(name = roomName, isSelectable = true)
                        )

                        val newRoomName = StringResource(
                            R.string.configure_roomPlaceholder,
                            uiState.rooms.size + 1
                        )

                        // The new state is built from uiState outside updateUiState and then
                        // written as a whole, which also closes the dialog and selects the new
                        // room.
                        uiState.copy(
                            roomName = newRoomName,
                            roomError = null,
                            selectedRoom = roomName,
                            isSaveButtonEnabled = isSaveButtonEnabled(roomName, blindName),
                            roomDialogVisible = false
                        )
                    } else {
                        uiState.copy(roomError = ErrorCode.ExistingField)
                    }

                updateUiState { newUiState }

            }

            is BlindNameAndRoomUIEvent.SelectRoom -> {
                // An unknown room name gives a null selection, which also disables saving.
                val selectedRoom = uiState.rooms.firstOrNull { it.name == event.room }
                val blindName = event.blindName

                updateUiState {
                    copy(
                        selectedRoom = selectedRoom?.name,
                        isSaveButtonEnabled = isSaveButtonEnabled(
                            selectedRoom?.name,
                            blindName
                        )
                    )
                }
            }

            is BlindNameAndRoomUIEvent.Save -> {
                // On the main thread: the suspending calls don't block it, and the state updates and
                // the Bluetooth connection started from here belong on it.
                viewModelScope.launch {
                    // isSaveButtonEnabled is true only when a room is selected, so Save relies on
                    // a room being set when it is triggered.
                    val roomName = uiState.selectedRoom!!
                    val blind = blind
                    // The name from the event is written onto the nav-arg blind, so both the add
                    // and the update paths send it.
                    blind.name = event.blindName

                    when (mode) {
                        ScreenMode.EDIT -> {
                            // The blind room might have changed. Check if we need to create a new
                            // room
                            val roomExists = existingRooms.any { it.name == roomName }
                            // A room created in this session exists only in the UI list, so EDIT
                            // has to create it on the server before it can assign roomId.
                            if (!roomExists) {
                                createRoomInteractor.roomName = roomName
                                val roomResult = createRoomInteractor.invoke()

                                if (roomResult is Success) {
                                    // For a new room, roomId only changes when it was created. On failure
                                    // the blind is still updated below with its old roomId.
                                    blind.roomId = roomResult.data.id
                                }
                            } else {
                                // The blind moves to the existing room by taking that room's id.
                                blind.roomId = existingRooms.first { it.name == roomName }.id
                            }
                        }

                        ScreenMode.CREATE -> {
                            addBlindInteractor.blind = blind
                            // An unknown name, such as a room made with CreateRoom, is passed as a
                            // new Room built from the name, so the interactor receives a room with
                            // no stored record.
                            addBlindInteractor.room =
                                existingRooms.firstOrNull { it.name == roomName } ?: Room(
                                    roomName
                                )
                            val blindResult = addBlindInteractor.invoke()
                            if (blindResult is Success) {
                                // Locale.ROOT keeps the uppercase mapping the same on every device
                                // locale, e.g. no Turkish dotted-I mapping.
                                val blindTypeString =
                                    blind.type.value.uppercase(Locale.ROOT)

                                trackingManager.logBlindSetupFlowStep(
                                    "blindSaved",
                                    blindType = blindTypeString
                                )

                                // The ids from the server are copied onto the blind, because
                                // handleLoginFail later needs blind.id.
                                blind.id = blindResult.data.id
                                blind.roomId = blindResult.data.roomId

                                // Check if we should look for existing timers in the blind
                                if (BuildConfig.TIMER_SYNC_ON_BLIND_SETUP) {
                                    // When sync runs, blindSaved is set later by the Bluetooth
                                    // flow instead of here.
                                    checkExistingBlind()
                                } else {
                                    updateUiState { copy(blindSaved = true) }
                                }
                            }
                            // CREATE returns here so the update below runs only for EDIT. A failed
                            // add leaves blindSaved unset.
                            return@launch
                        }
                    }

                    updateBlindInteractor.blind = blind
                    updateBlindInteractor.invoke()
                    updateUiState { copy(blindSaved = true) }
                }
            }

            // The placeholder number is taken from existingRooms, not from the current list, so
            // rooms added in this session do not move it.
            BlindNameAndRoomUIEvent.CloseRoomDialog -> {
                updateUiState {
                    copy(
                        roomName = StringResource(
                            R.string.configure_roomPlaceholder,
                            existingRooms.size + 1
                        ),
                        roomError = null,
                        roomDialogVisible = false
                    )
                }
            }

            is BlindNameAndRoomUIEvent.BlindNameFieldLostFocus -> {
                val blindName = event.blindName
                // Only an empty field gets the placeholder back; a field holding only spaces is
                // left as it is.
                if (blindName.isEmpty()) {
                    updateUiState {
                        copy(
                            blindName = StringResource(
                                R.string.configure_blindPlaceholder,
                                blind.mac.takeLast(5)
                            )
                        )
                    }
                }
            }

            BlindNameAndRoomUIEvent.CancelClick -> {
                trackingManager.logBlindSetupFlowCancelFlow("blindSetup")
            }
        }
    }

    /**
     * Both a selected room and a unique blind name are needed; any other blind already holding the
     * name keeps the button off.
     */
    private fun isSaveButtonEnabled(selectedRoom: String?, blindName: String): Boolean {
        return selectedRoom != null && isBlindNameUnique(blind.mac, blindName)
    }

    // endregion

    // region connection

    private val listener: (ByteArray?) -> (Unit) = { result ->
        if (result != null) {
            // decodeResponse also sends commands and updates state as side effects; its returned
            // string is used here only to detect a failed login.
            val hexString = decodeResponse(result)
            if (hexString == "Login Fail") {
                handleLoginFail()
            }
        }
    }

    private val conListener: (Boolean) -> Unit = { isConnected ->
        if (isConnected) {
            Timber.i(" ----- We are Connected! ----- ")

            // uiState.device is set in connectDevice before the connection starts, so it is
            // present here. Once notifications on the response characteristic are enabled, the
            // callback sends the login.
            conMan.request(
                BluetoothRequest(
                    BluetoothRequest.TYPE.Notification,
                    uiState.device!!,
                    BleCharacteristics.response,
                    { enterPassword("xxxxxx") },
                    BluetoothRequest.NOTIFY.ENABLE.value
                )
            )
        } else {
            Timber.i(" ---- We are Disconnected ---- ")
            // Listeners are detached before the connection is closed, so a later connectDevice
            // registers them fresh.
            removeListeners()
            conMan.close()
        }
    }

    /**
     * Runs inside Save's coroutine. Success opens the sync dialog and starts the Bluetooth flow;
     * any other result finishes the setup at once.
     */
    private suspend fun checkExistingBlind() {
        getExistingBlindInteractor.macAddress = blind.mac
        val result = getExistingBlindInteractor.invoke()

        if (result is Success) {
            val rooms = result.data
            val existingTimers = rooms.flatMap { it.scenes }.mapNotNull { it.timer }
            // Timers without a blind index are dropped, e.g. scenes with timers on indexes 0 and 2
            // give the set {0, 2}.
            val blindIndexesToKeep = existingTimers.mapNotNull { it.blindIndex?.index }.toSet()

            timerIndexesToKeep = blindIndexesToKeep

            updateUiState {
                copy(blindSyncDialogVisible = true)
            }

            // Connect to the blind
            connectDevice()
        } else {
            updateUiState {
                copy(blindSaved = true, blindSyncDialogVisible = false)
            }
        }
    }

    /**
     * Called by checkExistingBlind and again after a failed login. If no device is found for the
     * mac, only a null device is stored and no connection starts.
     */
    fun connectDevice() {
        // Connect to blind
        val btHelper = BluetoothHelper()
        val device = btHelper.getDevice(blind.mac)

        updateUiState {
            copy(device = device)
        }

        // Response, error and connect listeners are attached before connect, so no early callback
        // is missed.
        device?.apply {
            onResponse(listener)
            // Any Bluetooth error ends the setup as saved, with the sync dialog hidden.
            onError {
                Timber.e("OnError: $it")
                updateUiState {
                    copy(blindSaved = true, blindSyncDialogVisible = false)
                }
            }
            onConnect(conListener)
            conMan.connect(this)
        }
    }

    private fun decodeResponse(bytes: ByteArray): String {
        Timber.i("Decode response = ${ByteUtils().toHexString(bytes)}")
        // The first four bytes are treated as a header; the byte right after them selects the
        // branch.
        val noHeader = bytes.drop(4)

        if (noHeader.isEmpty()) {
            return ByteUtils().toHexString(bytes)
        }

        when (noHeader.first()) {
            (0xD1).toByte() -> {
                // This reply triggers the request for timer data, whose answer comes back through
                // the branch for byte 5.
                sendWriteCommand(BlissCommands.timerData)
                return ByteUtils().toHexString(bytes)
            }

            (0xD4).toByte() -> {
                return when {
                    // Byte is signed in Kotlin, so a third payload byte of 0x80 or above is
                    // negative and counts as a failed login.
                    noHeader[2] > 0 -> "Login Success"
                    else -> "Login Fail"
                }
            }

            5.toByte() -> {
                // A three-byte payload is only logged and returned; any longer one carries the
                // timer count in its second byte.
                return if (noHeader.size == 3) {
                    ByteUtils().toHexString(bytes)
                } else {
                    if (noHeader[1].toInt() == 0) {
                        // We've got no timers

                        updateUiState {
                            copy(blindSaved = true, blindSyncDialogVisible = false)
                        }
                    } else {
                        // Every index that is not in timerIndexesToKeep is deleted, e.g. indexes
                        // [0, 1, 2] with keep {0, 2} delete only 1.
                        val timerIndexes = getTimerIndexes(noHeader[1].toInt(), noHeader)
                        val timerIndexesToDelete = timerIndexes.filter { value ->
                            value !in timerIndexesToKeep
                        }

                        timersToDeleteCount = timerIndexesToDelete.count()

                        // Clean timers
                        if (timersToDeleteCount != 0) {
                            clearTimers(timerIndexesToDelete)
                        } else {
                            updateUiState {
                                copy(blindSaved = true, blindSyncDialogVisible = false)
                            }
                        }
                    }


                    ByteUtils().toHexString(bytes)
                }
            }

            (0xD8).toByte() -> {
                // Each acknowledged deletion counts once; the dialog closes only when the count
                // equals the number of deletions sent.
                timersDeletedCount += 1
                if (timersDeletedCount == timersToDeleteCount) {
                    updateUiState {
                        copy(blindSaved = true, blindSyncDialogVisible = false)
                    }
                }
                return ByteUtils().toHexString(bytes)
            }

            else -> {
                return ByteUtils().toHexString(bytes)
            }
        }
    }

    private fun getTimerIndexes(timerCount: Int, noHeader: List<Byte>): List<Int> {
        // Each timer record is 9 bytes for a double servo and 7 otherwise, and its index sits at
        // offset 2 of the record.
        val timerLength = if (blind.isDoubleServo) 9 else 7
        val timers = mutableListOf<Int>()
        for (i in 0 until timerCount) {
            // With three timers of length 7, indexes are read at payload offsets 2, 9 and 16; with
            // length 9, at 2, 11 and 20.
            timers.add(noHeader[2 + (timerLength * i)].toInt())
        }

        return timers
    }

    fun enterPassword(pwd: String) {
        sendWriteCommand(BlissCommands.login(pwd))
    }

    /**
     * Goes through sendWriteCommand, so nothing is sent when no device is stored.
     */
    private fun createPassword(pwd: String) {
        sendWriteCommand(BlissCommands.createPassword(pwd))
    }

    fun sendWriteCommand(bytes: ByteArray) {
        // Without a stored device the command is dropped without any error.
        uiState.device?.let {
            val request = BluetoothRequest(
                BluetoothRequest.TYPE.Write,
                it,
                BleCharacteristics.command,
                {},
                bytes
            )

            conMan.request(request)
        }
    }

    /**
     * Detaches both listeners from the stored device; called when the connection drops.
     */
    private fun removeListeners() {
        uiState.device?.let {
            it.removeResponse(listener)
            it.removeConnect(conListener)
        }
    }

    /**
     * The server is marked as not synchronized first; only if that succeeds are a password created
     * and the device connected again, which repeats the login.
     */
    private fun handleLoginFail() {
        viewModelScope.launch {
            setBlindNotSyncronizedInteractor.blindId = blind.id
            val setResult = setBlindNotSyncronizedInteractor.invoke()
            if (setResult is Success) {
                createPassword("xxxxxx")
                connectDevice()
            }
        }
    }

    private fun clearTimers(timerIndexes: List<Int>) {
        // Sends one delete write per index, without waiting; each acknowledgement is counted in
        // decodeResponse.
        for (i in timerIndexes) {
            sendWriteCommand(BlissCommands.deleteTimer(i))
        }
    }

    /**
     * Only the response listener is removed here; the connect listener stays until the disconnect
     * callback calls removeListeners.
     */
    fun disconnect() {
        uiState.device?.let {
            it.removeResponse(listener)
            conMan.disconnect(it)
        }
    }

    // endregion

    // region others

    // Check if the room has reached the maximum of blinds per room
    private fun roomHasCapacity(name: String): Boolean {
        // A room counts as full only at exactly 5 blinds; a name with no loaded room, such as a
        // newly created one, always has capacity.
        return existingRooms.firstOrNull { it.name == name }?.let { room ->
            room.blinds.size != 5
        } ?: true
    }

    // endregion

    override fun onCleared() {
        super.onCleared()
        // Disconnects when the ViewModel is destroyed, so the device does not keep calling back
        // into it.
        disconnect()
    }

}
