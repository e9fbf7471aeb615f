/*
 * Runs a blind tilt setup flow over Bluetooth LE, going by the state steps it sets. connectBlind
 * loads the blind record and resolves the device, either directly or through an address-filtered
 * scan. connectDevice then connects. Once connected, notifications are enabled and their callback
 * logs in, sets the clock, reads status and sends the roller down. Status replies update the
 * blind's tiltOpen and move to STEP2 when the position reaches zero, and saveBlind persists the
 * result. The device and blind held in state are shared by every command, so commands need a
 * device set first.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlin.experimental.and
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.GetBlindInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.getRange
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.models.setInternalClock
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.base.BaseViewModel
import nl.rendalio.bliss.presentation.ui.settings.blinds.TiltViewState.State
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.ByteUtils
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.connection.BluetoothRequest
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.getShortValue
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class TiltViewModel @Inject constructor(
    private val scanManager: ScanManager,
    private val conMan: ConnectionManager,
    private val getBlindInteractor: GetBlindInteractor,
    private val updateBlindInteractor: UpdateBlindInteractor,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    val trackingManager: TrackingManager
) :
    BaseViewModel<TiltViewState>(), ScanCallback {

    /**
     * An empty override: a finished scan that found nothing changes no state.
     */
    override fun onScanFinished() {

    }

    override fun onError(code: Int) {
    }

    override val initState = TiltViewState(
        isLoading = false,
        currentState = State.INIT
    )

    /**
     * Reached only through the scan that connectBlind starts when the device type is unknown; the
     * found device replaces state.device before connecting.
     */
    override fun onDeviceFound(device: Device) {
        stateAsync = stateAsync.copy(
            device = device
        )
        connectDevice()
    }

    /**
     * Receives every response packet from the device; decodeResponse updates state as a side
     * effect, and only the "Login Fail" result triggers further action here.
     */
    private val listener = { bytes: ByteArray? ->
        if (bytes != null) {
            val response = decodeResponse(bytes)
            when (response) {
                "Login Fail" -> {
                    handleLoginFail()
                }
            }
        }
    }

    fun initView(blind: Blind?) {
        if (blind != null) {
            trackingManager.logFabricOpenFlow("setupStarted", blind = blind)
        }

        state = state.copy(
            currentState = State.STEP1
        )
    }

    /**
     * Skips the first four bytes and branches on the first remaining byte. Unrecognised or empty
     * payloads are returned as hex of the whole packet.
     */
    private fun decodeResponse(bytes: ByteArray): String {
        val encrypted = bytes.drop(4)

        return when {
            encrypted.isEmpty() -> ByteUtils().toHexString(bytes)
            encrypted.first() == (-47).toByte() || encrypted.first() == (-46).toByte() -> {

                val infoBits =
                    encrypted[1] // bit 0: direction, bit 1: limit setting, bit 2: remote link, bits 3-4: battery status
                // Bit flags are read from one byte: infoBits 0x13 gives direction true,
                // limitSetting true, remoteLink false and battery bits 0x10, which maps to "low".
                val direction = (infoBits and 1) > 0
                val limitSetting = (infoBits and 2) > 0
                val remoteLink = (infoBits and 4) > 0
                val batteryBits = infoBits and 0x18

                val batteryStatus = when (batteryBits.toInt()) { // Battery Status 11000 - none, 10000 - low, 00000 - normal
                    0x18 -> "none"
                    0x10 -> "low"
                    0x00 -> "normal"
                    else -> "unknown"
                }

                // The position is read as a short at offset 3 when the motor type's range is 1000,
                // otherwise as the single byte at index 2. For example, range 1000 and a position
                // of 250 give tiltOpen 0.25. The blind object in state is mutated in place, not
                // copied.
                state.blind?.let { blind ->
                    val pos = if (getRange(blind.motorType) == 1000) encrypted.toByteArray()
                        .getShortValue(3).toInt() else encrypted[2].toInt()
                    val range = getRange(blind.motorType).toFloat()
                    blind.tiltOpen = pos.toFloat() / range.toFloat()
                    Timber.i("Pos is $pos, tilt is ${blind.tiltOpen}")
                    // Position zero advances the flow to STEP2. Any other position leaves the step
                    // unchanged.
                    if (pos == 0) {
                        stateAsync = stateAsync.copy(currentState = State.STEP2)
                    }
                }

                "Dir: $direction, limitSetting: $limitSetting, remoteLink: $remoteLink - Battery: $batteryStatus"
            }
            encrypted.first() == (-44).toByte() -> {
                // The login result is the byte at index 2: any positive value counts as success,
                // zero or negative as failure.
                val loginSuccess = encrypted[2] > 0
                if (loginSuccess) "Login Success" else "Login Fail"
            }
            else -> ByteUtils().toHexString(bytes)
        }
    }

    /**
     * Sets CONNECTING first; the notification callback checks for that step before it starts the
     * roller moving down.
     */
    fun connectBlind(id: String, address: String) {
        state = state.copy(
            currentState = State.CONNECTING
        )
        viewModelScope.launch {
            getBlindInteractor.id = id
            val result = getBlindInteractor.invoke()
            // A failed lookup leaves state.blind as it was, and connecting still goes ahead
            // without it.
            if(result is Success){
                state = state.copy(blind = result.data)
            }

            val device = BluetoothHelper().getDevice(address)
            val type = device.bluetoothDevice.type
            Timber.w("DeviceType: $type")
            // An unknown type with a scan already running falls through to the else branch and
            // connects directly.
            if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN && !scanManager.isScanning) {
                scanManager.setFilters(listOf(address))
                scanManager.startScan(this@TiltViewModel)
            } else {
                state = state.copy(
                    device = device
                )
                connectDevice()
            }
        }
    }

    /**
     * Acts only when state holds a device. A disconnect removes both listeners and closes the
     * connection manager, so a later connect must go through connectDevice again.
     */
    private val conListener = { isConnected: Boolean ->
        if (state.device?.isConnected != null) {
            if (isConnected) {
                Timber.i(" ----- We are Connected! ----- ")
                // The work happens in this request's callback, not on connect: login, clock and
                // status commands are queued only after notifications on the response
                // characteristic are requested.
                val req = BluetoothRequest(
                    BluetoothRequest.TYPE.Notification,
                    state.device!!,
                    BleCharacteristics.response,
                    {
                        Timber.i(" ----     Notification!     ----")
                        enterPassword("xxxxxx")
                        setInternalClock()
                        getStatus()
                        stateAsync = stateAsync.copy(
                            isLoading = true
                        )
                        // The roller is only driven down on the first connection. A reconnect
                        // after a failed login happens in a later step and skips this.
                        if (state.currentState == State.CONNECTING) {
                            state.blind?.let { blind ->
                                trackingManager.logFabricOpenFlow("closeBlind", blind = blind)
                            }
                            stateAsync = state.copy(
                                currentState = State.MOVING_DOWN
                            )
                            rollerDown()
                        }
                    },
                    BluetoothRequest.NOTIFY.ENABLE.value
                )
                conMan.request(req)
            } else {
                Timber.i(" ---- We are Disconnected ---- ")
                stateAsync = stateAsync.copy(
                    isLoading = false
                )
                removeListeners()
                conMan.close()
            }
        }
    }

    fun connectDevice() {
        // A reconnect after a failed login uses the same device, so its listeners go first.
        removeListeners()
        stateAsync = stateAsync.copy(
            isLoading = false
        )
        // Without a device in state nothing is registered or connected, and isLoading stays false.
        state.device?.let { device ->
            device.onResponse(listener)
            device.onError { }
            device.onConnect(conListener)
            conMan.connect(device)
        }
    }

    fun disconnect() {
        state.device?.let { device ->
            conMan.disconnect(device)
        }
    }

    /**
     * Listener identity matters: the same lambda instances registered in connectDevice must be
     * passed to remove them.
     */
    private fun removeListeners() {
        state.device?.let { device ->
            device.removeResponse(listener)
            device.removeConnect(conListener)
        }
    }

    /**
     * Throws if state.device is null; callers must only send after a device is set. The request's
     * completion callback is empty.
     */
    private fun sendWriteCommand(bytes: ByteArray) {
        val req = BluetoothRequest(
            BluetoothRequest.TYPE.Write,
            state.device!!,
            BleCharacteristics.command,
            {},
            bytes
        )
        conMan.request(req)
    }

    /**
     * Sends a fixed packet in which only the fifth byte varies, taken from the low eight bits of
     * cmd.
     */
    fun sendCommand(cmd: Int) {
        val req = BluetoothRequest(
            BluetoothRequest.TYPE.Write,
            state.device!!,
            BleCharacteristics.command,
            {},
            byteArrayOf(0xff.toByte(), 0x78, 0xea.toByte(), 0x41, cmd.toByte(), 0x03, 0x01)
        )
        conMan.request(req)
    }

    internal fun enterPassword(password: String){
        sendWriteCommand(BlissCommands.login(password))
    }

    private fun createPassword(password: String) {
        sendWriteCommand(BlissCommands.createPassword(password))
    }

    /**
     * The blind is marked not synchronized first; only if that succeeds is a password created and
     * the connection rebuilt. If it fails, nothing further happens.
     */
    private fun handleLoginFail() {
        viewModelScope.launch {
            setBlindNotSyncronizedInteractor.blindId = state.blind?.id ?: ""
            val syncResult = setBlindNotSyncronizedInteractor.invoke()
            if(syncResult is Success) {
                createPassword("xxxxxx")
                connectDevice()
            }
        }
    }

    internal fun getStatus(){
        sendWriteCommand(BlissCommands.readStatus)
    }

    internal fun setInternalClock(){
        sendWriteCommand(BlissCommands.setInternalClock())
    }

    /**
     * Stopping returns the flow to STEP1, whatever step it was in.
     */
    fun rollerStop() {
        sendWriteCommand(BlissCommands.rollerStop)
        stateAsync = stateAsync.copy(
            currentState = State.STEP1
        )
    }

    /**
     * The state is set to MOVING_DOWN before the command is queued, so the UI reflects the move
     * even if the write later fails.
     */
    fun rollerDown() {
        stateAsync = stateAsync.copy(
            currentState = State.MOVING_DOWN
        )

        sendWriteCommand(BlissCommands.rollerDown)
    }

    /**
     * Fine adjustment changes neither the step nor the tilt value directly; a new tilt value only
     * arrives through a later status reply.
     */
    fun fineAdjust(up: Boolean) {
        if (up) {
            sendWriteCommand(BlissCommands.rollerFineUp)
        } else {
            sendWriteCommand(BlissCommands.rollerFineDown)
        }
    }

    fun saveBlind() {
        val sb = state.blind
        sb?.let { blind ->
            viewModelScope.launch {
                trackingManager.logFabricOpenFlow("confirm", blind = blind)
                updateBlindInteractor.blind = blind
                // FINISH is set only on success. On failure the step stays as it was, with no
                // error state.
                if (updateBlindInteractor.invoke() is Success) {
                    state = state.copy(currentState = State.FINISH)
                }
            }
        }
    }

    fun onBackPress(){
        // Back from STEP2 returns to STEP1; from any other step it returns to MOVING_DOWN, without
        // sending any command to the roller.
        stateAsync = if(viewState.value?.currentState == State.STEP2){
            state.copy(currentState = State.STEP1)
        } else {
            state.copy(currentState = State.MOVING_DOWN)
        }
    }
}
