/*
 * Keeps one DeviceConnection per blind MAC address, cached in connections and reused across
 * scenes. setSceneConnections picks the connections for a scene and starts a filtered scan for
 * blinds the phone does not know yet; onDeviceFound connects those once they are seen. Each
 * connection talks to its blind through the ConnectionManager, turns the blind's replies into
 * LiveData, and passes battery changes to batteryObserver, which sends them to the server. onEvent
 * turns manual-control events into commands for the connections logged in at that moment.
 * disconnectAllDevices, also run from onCleared, stops the scan and drops every connection.
 */
package nl.rendalio.bliss.presentation.ui.control

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.HashSet
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.domain.managers.OnboardingManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindBattery
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.FavoritePosition
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneSettings
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.deleteTimer
import nl.rendalio.bliss.models.getRange
import nl.rendalio.bliss.models.hasTiltAngle
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.models.setInternalClock
import nl.rendalio.bliss.models.writeTimer
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bliss.presentation.util.SingleEvent
import nl.rendalio.bliss.repositories.HomeRepository
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.connection.BluetoothRequest
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.getBytes
import nl.rendalio.bluetooth.getShortValue
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import timber.log.Timber

/**
 * Moves blinds over BLE: the blinds of a scene, a room or a chosen set get one DeviceConnection
 * each (sceneConnections); manual control acts on the connected ones. Rooms come from the server.
 */
@HiltViewModel
class MultiConnectViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val scanManager: ScanManager,
    private val connectionManager: ConnectionManager,
    private val getRoomsInteractor: GetRoomsInteractor,
    private val updateBlindInteractor: UpdateBlindInteractor,
    private val homeRepository: HomeRepository,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
) : ViewModel(), ScanCallback {

    @Inject
    lateinit var onboardingManager: OnboardingManager

    /**
     * Null until the first successful loadAllRooms; getBlind and getRoomForBlind return null while
     * it is null.
     */
    val rooms = MutableLiveData<List<Room>?>()

    /** The connections of the blinds last handed to setSceneConnections, in the scene's order. */
    var sceneConnections: List<DeviceConnection> = emptyList()
        private set

    /**
     * Keyed by the upper-cased MAC, so one blind maps to one connection whatever case its MAC is
     * written in. Entries survive new scenes and are removed only in disconnectAllDevices.
     */
    private val connections = HashMap<String, DeviceConnection>()

    /** Sends each battery state read over BLE to the server, so the rooms show it when reloaded. */
    private val batteryObserver = Observer<BlindBattery> { battery ->
        viewModelScope.launch { homeRepository.updateBlindBattery(listOf(battery)) }
    }

    fun loadAllRooms() {
        viewModelScope.launch {
            val result = getRoomsInteractor()
            // A failed result leaves rooms as it was, so an earlier list stays in place.
            if (result is Success) rooms.value = result.data
        }
    }

    /**
     * Searches the blinds of every room and compares MACs without case; the first match wins.
     */
    fun getBlind(mac: String): Blind? =
        rooms.value?.flatMap { it.blinds }?.firstOrNull { it.mac.equals(mac, ignoreCase = true) }

    fun getRoomForBlind(mac: String): Room? =
        rooms.value?.firstOrNull { room -> room.blinds.any { it.mac.equals(mac, ignoreCase = true) } }

    /**
     * Makes a connection for each blind of the scene, reusing those already made. Blinds the phone
     * has not seen yet are scanned for first; they connect when found.
     */
    fun setSceneConnections(scene: Scene) {
        // Blind scenes without a MAC address are skipped, so sceneConnections can be shorter than
        // scene.blindScenes.
        sceneConnections = scene.blindScenes.mapNotNull { sc -> sc.macAddress }.map { mac ->
            connections.getOrPut(mac.uppercase()) {
                // Prefers the full Blind from the loaded rooms; without one, a Blind is built from
                // the scene's blindId and the MAC alone.
                val blind = getBlind(mac) ?: scene.blindScenes.first { it.macAddress == mac }
                    .let { Blind(id = it.blindId, mac = mac) }
                // The battery observer is attached once per new connection. observeForever keeps
                // it until disconnectAllDevices removes it.
                DeviceConnection(connectionManager, BluetoothHelper().getDevice(mac), blind, setBlindNotSyncronizedInteractor)
                    .also { it.batteryStatus.observeForever(batteryObserver) }
            }
        }
        // These are blinds whose device type the Bluetooth stack does not know yet; they are
        // scanned for, while the others are connected directly by the caller.
        val unseen = sceneConnections.filter { it.device.bluetoothDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN }
        // A scan that is already running keeps its own filters, so blinds found unseen in this
        // call are not added to it.
        if (unseen.isNotEmpty() && !scanManager.isScanning) {
            scanManager.setFilters(unseen.map { it.device.bluetoothDevice.address })
            scanManager.startScan(this)
        }
    }

    /**
     * An empty list gives false, so an empty scene never counts as connected; a connection whose
     * value is still null counts as not connected.
     */
    fun isSceneConnected(): Boolean =
        sceneConnections.isNotEmpty() && sceneConnections.all { it.connection.value == true }

    fun disconnectAllDevices() {
        if (scanManager.isScanning) scanManager.stopScanning()
        // Each battery observer is removed before the disconnect, because observeForever would
        // otherwise keep the connection's LiveData pointing at this view model.
        connections.values.forEach {
            it.batteryStatus.removeObserver(batteryObserver)
            it.disconnect()
        }
        connections.clear()
    }

    fun homeEmptyBtnClick() {
        trackingManager.logBlindSetupFlowStep("blindSetupStarted", "home")
    }

    /**
     * The count passed in and the scene's blind count go to the log together, for example 3
     * connected of 4.
     */
    fun logSceneMovementError(scene: Scene, connected: Int, motorTypes: HashSet<String>, blindTypes: HashSet<String>) =
        trackingManager.logRoomMovement(scene, "error", motorTypes, blindTypes, connected, scene.blindScenes.size)

    fun logSceneMovementCompleted(scene: Scene, connected: Int, motorTypes: HashSet<String>, blindTypes: HashSet<String>) =
        trackingManager.logRoomMovement(scene, "success", motorTypes, blindTypes, connected, scene.blindScenes.size)

    fun onEvent(event: MultiConnectEvent) {
        // Taken once per event: only the connections logged in at this moment get the command, so
        // a blind that is still connecting misses it.
        val connected = sceneConnections.filter { it.connection.value == true }
        when (event) {
            is MultiConnectEvent.SetSpeedClick -> {
                trackingManager.logBlindSpeed("setSpeedClick", event.blind)
                // Only the server copy changes here; no command is sent to the blind.
                updateBlind(event.blind)
                return
            }
            is MultiConnectEvent.CheckSpeedClick -> {
                trackingManager.logBlindSpeed("checkSpeedClick", event.blind)
                return
            }
            is MultiConnectEvent.SliderMove -> connected.forEach { it.setPosition(event.position, BarType.TOP) }
            is MultiConnectEvent.SliderBottomMove -> connected.forEach { it.setPosition(event.position, BarType.BOTTOM) }
            is MultiConnectEvent.SliderDualMove -> connected.forEach {
                // A single-servo blind takes only the top value of a dual slider.
                if (it.blind.isDoubleServo) it.setPosition(event.topPosition, event.bottomPosition)
                else it.setPosition(event.topPosition, BarType.TOP)
            }
            is MultiConnectEvent.SliderTiltMove -> connected.forEach { dc ->
                // A Shangri-La turns its vanes on the first part of its travel, up to tiltOpen.
                if (dc.blind.type == BlindType.ShangriLa) dc.setPosition(event.tiltAngle / 90f * dc.blind.tiltOpen, BarType.TOP)
                else if (dc.blind.hasTiltAngle) dc.setPositionAndTiltAngle(dc.position ?: 0f, event.tiltAngle)
            }
            is MultiConnectEvent.UpButtonClick -> connected.forEach { it.move(event.barType, up = true, fine = false) }
            is MultiConnectEvent.DownButtonClick -> connected.forEach { it.move(event.barType, up = false, fine = false) }
            is MultiConnectEvent.UpButtonLongPress -> connected.forEach { it.move(event.barType, up = true, fine = true) }
            is MultiConnectEvent.DownButtonLongPress -> connected.forEach { it.move(event.barType, up = false, fine = true) }
            // Unlike the move commands, this write does not set isMoving.
            MultiConnectEvent.StopButtonClick -> connected.forEach { it.rollerStop() }
            is MultiConnectEvent.PreciseInputConfirmButtonClick -> connected
                .filter { it.blind.mac.equals(event.blind.mac, ignoreCase = true) }
                .forEach { it.setPosition(event.precisePositionEventData.position, event.precisePositionEventData.barType) }
            // Example: favourites TOP 0.3 and BOTTOM 0.8 move both bars, and TOP 0.3 alone moves
            // only the top bar. Without a TOP favourite nothing moves, even if a BOTTOM one
            // exists.
            MultiConnectEvent.FavoriteButtonClick -> connected.forEach { dc ->
                val top = dc.blind.favoritePositions.firstOrNull { it.type == BarType.TOP }?.level
                val bottom = dc.blind.favoritePositions.firstOrNull { it.type == BarType.BOTTOM }?.level
                if (top != null && bottom != null) dc.setPosition(top, bottom) else if (top != null) dc.setPosition(top, BarType.TOP)
            }
            // Set and update do the same thing: the favourites are replaced with the blind's last
            // reported positions and saved on the server, and nothing is written to the blind.
            MultiConnectEvent.FavoriteSetButtonClick, MultiConnectEvent.FavoriteUpdateButtonClick -> connected.forEach { dc ->
                dc.blind.favoritePositions = hashSetOf(FavoritePosition(BarType.TOP, dc.position ?: 0f))
                // A missing position report falls back to 0 for the top bar and to 1 for the
                // bottom bar.
                if (dc.blind.isDoubleServo) dc.blind.favoritePositions.add(FavoritePosition(BarType.BOTTOM, dc.bottomPosition ?: 1f))
                updateBlind(dc.blind)
            }
            // Unlike set, delete also clears the favourite on the blind itself, then clears it
            // locally and on the server.
            MultiConnectEvent.FavoriteDeleteButtonClick -> connected.forEach { dc ->
                dc.sendWriteCommand(BlissCommands.gen2DeleteFavoritePosition)
                dc.blind.favoritePositions = HashSet()
                updateBlind(dc.blind)
            }
            else -> Unit
        }
        // The action is the event's class name with a lower-case first letter, so UpButtonClick
        // gives upButtonClick. An event class without a simple name is not logged.
        val action = event::class.simpleName?.replaceFirstChar { it.lowercase() } ?: return
        // Motor and blind types are taken from all scene connections, connected or not, while the
        // count covers only the connected ones.
        trackingManager.logManualControl(
            action, connected.size,
            sceneConnections.mapTo(HashSet()) { it.blind.motorType.toString() },
            sceneConnections.mapTo(HashSet()) { it.blind.type.toString() }
        )
    }

    private fun updateBlind(blind: Blind) {
        viewModelScope.launch {
            // The interactor takes its input through a property, so the blind is set right before
            // each call.
            updateBlindInteractor.blind = blind
            updateBlindInteractor()
        }
    }

    /**
     * Addresses must match exactly; every scene connection for the found device starts connecting.
     */
    override fun onDeviceFound(device: Device) {
        sceneConnections.filter { it.device.bluetoothDevice.address == device.bluetoothDevice.address }
            .forEach { it.connectDevice() }
    }

    override fun onScanFinished() {
        scanManager.finishScanning()
    }

    override fun onError(code: Int) {
        // Only code 2 restarts the adapter; any other code is ignored.
        if (code == 2) scanManager.restartAdapter()
    }

    /**
     * Disconnects everything so that no connection or battery observer outlives the view model.
     */
    override fun onCleared() {
        disconnectAllDevices()
        super.onCleared()
    }

    /**
     * code holds reply bytes 1 to 3 as lower-case hex, and version holds byte 4 as a signed
     * decimal; both are filled from a 0xDD reply.
     */
    data class FirmwareVersion(val code: String, val version: String)

    /**
     * One blind over BLE through the ConnectionManager: after connecting it enables the replies
     * and logs in; a refused login (a blind without our password, e.g. after a reset) marks the
     * blind not synchronised on the server, creates the password and logs in again. Positions are
     * scene values: 0 open .. 1 closed for each bar.
     */
    class DeviceConnection(
        private val connectionManager: ConnectionManager,
        val device: Device,
        val blind: Blind,
        private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    ) {
        /** True once logged in, false once disconnected. */
        val connection = MutableLiveData<Boolean>()
        /**
         * Set true by each movement command and false by a 0xD2, 0xDA or 0xDB reply; it is null
         * before the first move.
         */
        val isMoving = MutableLiveData<Boolean?>()
        val hasLimits = MutableLiveData<Boolean>()
        val lowBattery = MutableLiveData<Boolean>()
        /**
         * Replaced only when the battery level changes, so batteryObserver is not called again for
         * a repeated level; battery is its read-only view.
         */
        val batteryStatus = MutableLiveData<BlindBattery>()
        val battery: LiveData<BlindBattery>
            get() = batteryStatus
        /** True for each timer slot the blind reports deleted, and for each timer it stored. */
        val timerCleared = MutableLiveData<Boolean>()
        /**
         * Set true by a 0xD7 reply whose second byte is positive; nothing here sets it back to
         * false.
         */
        val timerSuccess = MutableLiveData<Boolean>()
        /** True once the blind has taken the clock that synchronizeTimerData sent. */
        val timerDataSynchronized = MutableLiveData<Boolean>()
        /**
         * Both are set from the second byte of a 0xDF reply and are true only when that byte is 1;
         * the second wraps the value in a SingleEvent.
         */
        val firmwareUpdateActivated = MutableLiveData<Boolean>()
        val setInFirmwareUpdateModeSuccess = MutableLiveData<SingleEvent<Boolean>>()
        /**
         * Null until the first 0xDD reply.
         */
        val firmwareVersion = MutableLiveData<FirmwareVersion?>()
        /** Firmware code and version. */
        val firmwareVersionSuccess = MutableLiveData<SingleEvent<Pair<String, String>>>()

        /**
         * Null until the first status reply, so callers fall back to 0 for the top bar or 1 for
         * the bottom bar.
         */
        var position: Float? = null
            private set
        var bottomPosition: Float? = null
            private set
        /** The tilt in percent, as the blind reports it. */
        var tiltAngle: Int? = null
            private set

        /**
         * Limits the refused-login recovery to once per connectDevice call, so a blind that keeps
         * refusing does not cause a loop.
         */
        private var loginRetried = false
        /**
         * Runs the recovery's server call. connectDevice replaces it and disconnect cancels it, so
         * a recovery started for an earlier connection cannot send commands later.
         */
        private var scope = MainScope()

        private val onConnect: (Boolean) -> Unit = { connected ->
            if (connected) {
                // Login is sent from the callback of the notification request, after replies have
                // been enabled, so the login answer can arrive.
                connectionManager.request(
                    BluetoothRequest(
                        BluetoothRequest.TYPE.Notification, device, BleCharacteristics.response,
                        { sendWriteCommand(BlissCommands.login(PASSWORD)) }, BluetoothRequest.NOTIFY.ENABLE.value
                    )
                )
            } else {
                // Only a lost link is reported here; connection becomes true from the login
                // answer, not from the link.
                connection.value = false
            }
        }

        /**
         * The first four bytes are skipped, and the next byte, read unsigned, picks the case. A
         * message of four bytes or fewer leaves reply empty and matches no case.
         */
        private val onResponse: (ByteArray) -> Unit = { bytes ->
            val reply = bytes.drop(4).toByteArray()
            when (reply.firstOrNull()?.toInt()?.and(0xFF)) {
                // 0xD1 only reads the status; 0xD2 does the same and also ends the move.
                0xD1 -> readStatus(reply)
                0xD2 -> {
                    readStatus(reply)
                    isMoving.value = false
                }
                // reply[2] is a signed byte, so only values 1 to 127 log in; 0, or 0x80 and above,
                // go to loginRefused.
                0xD4 -> if (reply[2] > 0) connection.value = true else loginRefused()
                0xDA, 0xDB -> isMoving.value = false // a speed or favourite setting answered
                // reply[1] is compared as a signed byte too, so values 0x80 to 0xFF set nothing.
                0xD7 -> if (reply[1] > 0) timerSuccess.value = true
                0xD8 -> timerCleared.value = true
                0xD3 -> timerDataSynchronized.value = true
                0xDD -> {
                    // Example: bytes 0x0a, 0x01 and 0x02 at positions 1 to 3 give code "0a0102",
                    // and a reply[4] of 5 gives version "5".
                    val code = reply.copyOfRange(1, 4).joinToString("") { String.format("%02x", it) }
                    val version = reply[4].toString()
                    firmwareVersion.value = FirmwareVersion(code, version)
                    firmwareVersionSuccess.value = SingleEvent(code to version)
                }
                0xDF -> {
                    firmwareUpdateActivated.value = reply[1].toInt() == 1
                    setInFirmwareUpdateModeSuccess.value = SingleEvent(reply[1].toInt() == 1)
                }
            }
        }

        private fun readStatus(reply: ByteArray) {
            // Bit 1 (value 2) of this byte sets hasLimits. Bits 3 and 4 (mask 0x18) give the
            // battery: 0x10 is low, 0x18 is empty, and 0x00 or 0x08 is full.
            val info = reply[1].toInt()
            hasLimits.value = info and 2 != 0
            val status = when (info and 0x18) {
                0x10 -> Blind.BATTERY_LOW
                0x18 -> Blind.BATTERY_EMPTY
                else -> Blind.BATTERY_FULL
            }
            blind.batteryStatus = status
            lowBattery.value = status != Blind.BATTERY_FULL
            // A new BlindBattery is posted on the first status and afterwards only when the level
            // differs from the last one.
            if (batteryStatus.value?.status != status) batteryStatus.value = BlindBattery(blind.id, status)
            val range = getRange(blind.motorType)
            // The raw value is inverted into 0 open to 1 closed. With a range of 1000 the short at
            // offset 3 is read, so 250 gives 1 − 0.25 = 0.75. With any other range the byte at
            // offset 2 is read, so 30 with a range of 100 gives 0.7.
            position = 1f - (if (range == 1000) reply.getShortValue(3) else reply[2].toInt()) / range.toFloat()
            // The bottom bar is always scaled by 1000 and is read only from a long enough reply;
            // otherwise bottomPosition keeps its last value.
            if (reply.size > 6) bottomPosition = 1f - reply.getShortValue(5) / 1000f
            if (reply.size > 7) tiltAngle = reply[7].toInt()
        }

        private fun loginRefused() {
            if (loginRetried) return
            loginRetried = true
            scope.launch {
                setBlindNotSyncronizedInteractor.blindId = blind.id
                // The password is made anew only once the server knows (or will know) the blind lost its timers.
                if (setBlindNotSyncronizedInteractor() !is Success) return@launch
                // The new password is created and used at once. The next 0xD4 answer decides
                // connection, and a second refusal makes loginRefused return early.
                sendWriteCommand(BlissCommands.createPassword(PASSWORD))
                sendWriteCommand(BlissCommands.login(PASSWORD))
            }
        }

        fun connectDevice() {
            // The same two lambda instances are removed before being added, so calling
            // connectDevice again does not register them twice.
            device.removeResponse(onResponse)
            device.removeConnect(onConnect)
            device.onResponse(onResponse)
            device.onConnect(onConnect)
            device.onError { Timber.w("Blind ${blind.mac}: error $it") }
            // Each new attempt allows one more refused-login recovery and cancels any recovery
            // still running from the last attempt.
            loginRetried = false
            scope.cancel()
            scope = MainScope()
            connectionManager.connect(device)
        }

        /**
         * Does not set connection itself; only onConnect(false) sets it to false.
         */
        fun disconnect() {
            scope.cancel()
            connectionManager.disconnect(device)
        }

        /**
         * Nothing here waits for the write, since its callback is empty; answers arrive only
         * through onResponse.
         */
        fun sendWriteCommand(bytes: ByteArray) {
            connectionManager.request(BluetoothRequest(BluetoothRequest.TYPE.Write, device, BleCharacteristics.command, {}, bytes))
        }

        private fun move(command: ByteArray) {
            // isMoving is set before the write, so observers see the move start before the blind
            // answers.
            isMoving.value = true
            sendWriteCommand(command)
        }

        /** Both bars of a double-servo blind at once. */
        fun setPosition(top: Float, bottom: Float) = move(BlissCommands.moveBothBars + toBlind(top) + toBlind(bottom))

        /**
         * For TILT the value is a tilt in percent, not a 0 to 1 position, and it is cut to an Int,
         * so 45.7 becomes 45.
         */
        fun setPosition(percentage: Float, bar: BarType) = when (bar) {
            BarType.BOTTOM -> move(BlissCommands.bottomToPosition + toBlind(percentage))
            BarType.TILT -> setPositionAndTiltAngle(position ?: 0f, percentage.toInt())
            BarType.TOP -> move(BlissCommands.gotoPrefix + toBlind(percentage))
        }

        /** The top bar and the slats' tilt in percent. */
        fun setPositionAndTiltAngle(top: Float, tiltAngle: Int) {
            // The position and the tilt go out as two writes; a tilt of 40 becomes getBytes(400f).
            move(BlissCommands.gotoPrefix + toBlind(top))
            sendWriteCommand(BlissCommands.tiltPrefix + getBytes(tiltAngle * 10f))
        }

        internal fun move(bar: BarType, up: Boolean, fine: Boolean) = move(
            if (bar == BarType.BOTTOM) {
                // BOTTOM picks the bottom-bar commands, while TOP and TILT both use the roller
                // commands; fine picks the fine-step variant.
                if (fine) (if (up) BlissCommands.bottomBarFineUp else BlissCommands.bottomBarFineDown)
                else if (up) BlissCommands.bottomBarUp else BlissCommands.bottomBarDown
            } else {
                if (fine) (if (up) BlissCommands.rollerFineUp else BlissCommands.rollerFineDown)
                else if (up) BlissCommands.rollerUp else BlissCommands.rollerDown
            }
        )

        /**
         * Does not touch isMoving.
         */
        fun rollerStop() = sendWriteCommand(BlissCommands.rollerStop)

        /**
         * Sends one delete for each slot from 1 to 16; every deletion the blind answers sets
         * timerCleared.
         */
        fun clearAllTimers() = (1..TIMER_SLOTS).forEach { sendWriteCommand(BlissCommands.deleteTimer(it)) }

        /** Writes the timer into its slot (timer.blindIndex.index) with the bars' positions. */
        fun editTimer(timer: Timer, settings: List<SceneSettings>) {
            // Monday is bit 0 and Sunday bit 6, so Monday and Friday give 1 + 16 = 17.
            val days = with(timer.days) {
                listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
                    .foldIndexed(0) { i, bits, on -> if (on) bits or (1 shl i) else bits }
            }
            // The zero padding guarantees three fields, so "07:30" gives 7, 30, 0 and an empty
            // time gives 0, 0, 0. Parts that are not numbers are dropped, and the parts after them
            // move forward.
            val time = timer.time.split(":").mapNotNull { it.toIntOrNull() } + listOf(0, 0, 0)
            val bars = if (blind.isDoubleServo) listOf(BarType.TOP, BarType.BOTTOM) else listOf(BarType.TOP)
            // Setting percentages are inverted and scaled to the blind's 0 to 1000: 0.25 gives
            // 750, and a bar with no setting gets 1000.
            val positions = bars.map { bar -> (1f - (settings.firstOrNull { it.bar == bar }?.percentage ?: 0f)) * 1000f }
            sendWriteCommand(
                BlissCommands.writeTimer(timer.blindIndex.index, days, time[0], time[1], time[2], *positions.toFloatArray())
            )
        }

        /** Sets the blind's clock, which its timers run on; timerDataSynchronized tells when done. */
        fun synchronizeTimerData() = sendWriteCommand(BlissCommands.setInternalClock())

        /**
         * Clamps to 0 to 1 first, then inverts and scales: 0.25 gives 750, 1.5 gives 0 and -0.2
         * gives 1000.
         */
        private fun toBlind(percentage: Float) = getBytes((1f - percentage.coerceIn(0f, 1f)) * 1000f)
    }

    companion object {
        /**
         * Used both to log in and to create the password after a refused login.
         */
        private const val PASSWORD = "xxxxxx"
        /**
         * The number of slots clearAllTimers deletes.
         */
        private const val TIMER_SLOTS = 16
    }
}
