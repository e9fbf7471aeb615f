/*
 * Runs a blind's limit-setting flow over Bluetooth Low Energy, keeping its progress in the view
 * state's `currentState`. `connectBlind` loads the blind record and then connects to the device,
 * either directly or after a scan filtered by address. Once connected, notifications are enabled
 * on the response characteristic before the login and status read are written. Every command is
 * written to the command characteristic. Every reply comes back through `listener`, which decodes
 * it, posts a text to `response` and, for status replies, moves the flow on. Commands are silently
 * dropped until a device has been stored in the state, so one of the connect paths must run first.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.GetBlindInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.models.setInternalClock
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.base.BaseViewModel
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.ByteUtils
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.connection.BluetoothRequest
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import timber.log.Timber

@HiltViewModel
class LimitViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val scanManager: ScanManager,
    private val conMan: ConnectionManager,
    private val getBlindInteractor: GetBlindInteractor,
    private val updateBlindInteractor: UpdateBlindInteractor,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor
) :
    BaseViewModel<LimitViewState>(), ScanCallback {
    /**
     * The flow starts idle, with no spinner, at the first step.
     */
    override val initState = LimitViewState(false, LimitViewState.State.INIT)

    /**
     * Each decoded reply is posted here, including raw hex for replies the decoder does not
     * recognise.
     */
    var response: MutableLiveData<String> = MutableLiveData()

    /**
     * A null notification value is ignored. A "Login Fail" reply starts the recovery in
     * `handleLoginFail` and is still posted.
     */
    private val listener =
        { value: ByteArray? ->
            value?.let {
                val res: String = decodeResponse(value)
                if(res == "Login Fail") {
                    handleLoginFail()
                }
                response.postValue(res)
            } ?: Unit
        }

    /**
     * Listens on whatever device the state holds when the event fires. A disconnect clears
     * loading, unhooks both listeners and closes the connection manager, so a new `connectDevice`
     * call is needed to resume.
     */
    private val conListener = { connected: Boolean ->
        state.device?.let {
            it.isConnected()

            if (connected) {
                Timber.i(" ----- We are Connected! ----- ")
                // This enables notifications on the response characteristic. The login and status
                // read are sent from the request's callback, so they follow the enable.
                conMan.request(
                    BluetoothRequest(
                        BluetoothRequest.TYPE.Notification,
                        state.device!!,
                        BleCharacteristics.response,
                        { enterPassword("xxxxxx"); getStatus() },
                        BluetoothRequest.NOTIFY.ENABLE.value
                    )
                )
            } else {
                Timber.i(" ---- We are Disconnected ---- ")
                stateAsync = stateAsync.copy(isLoading = false)
                removeListeners()
                conMan.close()
            }
        }
    }

    override fun onError(code: Int) {}

    /**
     * Reached only through the scan path of `connectBlind`; the found device replaces the one in
     * the state before connecting.
     */
    override fun onDeviceFound(device: Device) {
        stateAsync = stateAsync.copy(device = device)

        connectDevice()
    }

    override fun onScanFinished() {}

    /**
     * The timer keeps one background thread, and `heartBeat` writes the heartbeat command from
     * that thread each time it fires.
     */
    private val heartBeatTimer = Timer()
    private val heartBeat = object : TimerTask() {
        override fun run() {
            sendWriteCommand(BlissCommands.heartbeat)
        }
    }

    fun logLimitFlow(step: String) =
		trackingManager.logBlindLimitGen1(step, blind = state.blind ?: Blind())

    /**
     * The first four bytes are skipped, and the next byte selects the reply type. A reply of four
     * bytes or fewer comes back as hex of the whole array.
     */
    private fun decodeResponse(bytes: ByteArray): String {
        val newBytes = bytes.drop(4)

        if (newBytes.isEmpty()) {
            return ByteUtils().toHexString(bytes)
        }

        val response = newBytes.first()

        return when {
            // position result
            response == 0xD2.toByte() -> {
                // Status flags sit in the second byte after the header. For 0x13: bit 0 gives
                // direction true, bit 1 gives limitSetting true, bit 2 gives remoteLink false, and
                // 0x13 and 0x18 give 0x10, so battery reads "low". A value of 0x08 in those bits
                // gives "unknown".
                val direction = newBytes[1].toInt() and 0x01 > 0
                val limitSetting = newBytes[1].toInt() and 0x02 > 0
                val remoteLink = newBytes[1].toInt() and 0x04 > 0
                val battery = when (newBytes[1].toInt() and 0x18) {
                    0x00 -> "normal"
                    0x10 -> "low"
                    0x18 -> "none"
                    else -> "unknown"
                }

                // This is a signed Kotlin Byte, so positions from 0x80 upward print as negative
                // numbers.
                val position = newBytes[2]

                // A status reply while the lower limit awaits confirmation moves the flow on to
                // setting the upper limit.
                if (state.currentState == LimitViewState.State.CONFIRM_LOWER) {
                    stateAsync = stateAsync.copy(
                        currentState = LimitViewState.State.UPPER
                    )
                }

                // A status reply once the flow is DONE saves the blind, which in turn disconnects
                // and moves to FINISH.
                if (state.currentState == LimitViewState.State.DONE) {
                    saveBlind()
                }

                "Dir: $direction, limitSetting: $limitSetting, remoteLink: $remoteLink " +
                        "- Battery: $battery - Pos: $position"
            }
            response == 0xD4.toByte() -> {
                // The byte is signed, so 0x01 to 0x7F mean success, while 0x00 and 0x80 to 0xFF
                // give "Login Fail".
                val success = newBytes[2]
                if (success > 0) "Login Success" else "Login Fail"
            }
            else -> {
                ByteUtils().toHexString(bytes)
            }
        }
    }

    fun connectBlind(id: String, address: String) {
        viewModelScope.launch {
            getBlindInteractor.id = id
            // If the lookup does not return `Success`, the previous blind in the state is kept,
            // possibly null.
            getBlindInteractor().let {
                when (it) {
                    is Success -> { state = state.copy(blind = it.data) }
                    else -> {}
                }
            }

            val device = BluetoothHelper().getDevice(address)
            val devicetype = device.bluetoothDevice.type
            Timber.w("DeviceType: $devicetype")
            // A device of unknown type is looked up by scanning, unless a scan is already running.
            // In that case it is stored and connected directly, like a known device.
            if (devicetype == BluetoothDevice.DEVICE_TYPE_UNKNOWN && !scanManager.isScanning) {
                scanManager.setFilters(listOf(address))
                scanManager.startScan(this@LimitViewModel)
            } else {
                state = state.copy(device = device)
                connectDevice()
            }
        }

    }

    fun connectDevice() {
        // A reconnect after a failed login uses the same device, so its listeners go first.
        removeListeners()
        stateAsync = stateAsync.copy(
            isLoading = false
        )

        // Without a stored device nothing is registered and no connection is attempted.
        state.device?.let {
            it.onResponse(listener)
            it.onError { }
            it.onConnect(conListener)

            conMan.connect(it)
        }
    }

    fun disconnect() {
        state.device?.let {
            conMan.disconnect(it)
        }
    }

    fun disconnectAndClose() {
        state.device?.let {
            conMan.disconnect(it)
            conMan.close()
        }
    }

    private fun removeListeners() {
        state.device?.let {
            it.removeResponse(listener)
            it.removeConnect(conListener)
        }
    }

    /**
     * The write carries an empty completion callback, so no reply or error is tied to it here.
     * Replies arrive only through `listener`.
     */
    private fun sendWriteCommand(bytes: ByteArray) {
        state.device?.let {
            conMan.request(
                BluetoothRequest(
                    BluetoothRequest.TYPE.Write,
                    it,
                    BleCharacteristics.command,
                    { },
                    bytes
                )
            )
        }
    }

    internal fun enterPassword(pwd: String) = sendWriteCommand(BlissCommands.login(pwd))
    private fun createPassword(pwd: String) = sendWriteCommand(BlissCommands.createPassword(pwd))

    private fun handleLoginFail() {
        viewModelScope.launch {
            // A missing blind sends an empty id to the interactor.
            setBlindNotSyncronizedInteractor.blindId = state.blind?.id ?: ""
            (setBlindNotSyncronizedInteractor()) .let {
                when (it) {
                    is Success -> {
                        // The create-password write is queued before the reconnect. Any failure of
                        // the interactor leaves the connection as it is.
                        createPassword("xxxxxx")
                        connectDevice()
                    }
                    else -> {}
                }
            }
        }
    }

    internal fun getStatus() = sendWriteCommand(BlissCommands.readStatus)

    internal fun setInternalClock() = sendWriteCommand(BlissCommands.setInternalClock())

    fun rollerUp() = sendWriteCommand(BlissCommands.rollerUp)
    fun rollerStop() = sendWriteCommand(BlissCommands.rollerStop)
    fun rollerDown() = sendWriteCommand(BlissCommands.rollerDown)

    fun fineAdjust(up: Boolean) {
        if (up) {
            sendWriteCommand(BlissCommands.rollerFineUp)
        } else {
            sendWriteCommand(BlissCommands.rollerFineDown)
        }
    }

    fun startLimitMode() {
        try {
            // This starts at once and then repeats every 2000 ms. A `TimerTask` can be scheduled
            // only once, so a second call, or a call after `endLimitMode`, throws before the start
            // command is sent. That exception is only logged.
            heartBeatTimer.scheduleAtFixedRate(heartBeat, 0, 2000)
            sendWriteCommand(BlissCommands.startLimitMode)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun endLimitMode() {
        // This cancels only the task. heartBeatTimer itself keeps its thread until the view model
        // is cleared.
        heartBeat.cancel()
    }

    override fun onCleared() {
        // This stops the timer's thread and any heartbeat still scheduled.
        heartBeatTimer.cancel()
        super.onCleared()
    }

    fun saveSettings() {
        // Both writes are queued on the main thread in order, so the stop goes out before the
        // save.
        viewModelScope.launch(Dispatchers.Main) {
            rollerStop()
            sendWriteCommand(BlissCommands.saveSettings)
        }
    }

    fun reverse() {
		trackingManager.logBlindLimitGen1(
			action = LogEventAction.ChangeDirectionClick.value,
			blind = state.blind ?: Blind()
		)

        sendWriteCommand(BlissCommands.reverse)
    }

    fun nextLimitState() {

        val currentState = state.currentState

        // Any state not listed here, such as CONFIRM_LOWER, DONE or FINISH, maps to DONE. The move
        // from CONFIRM_LOWER to UPPER comes only from a status reply in `decodeResponse`.
        val nextState = when (currentState) {
            LimitViewState.State.INIT -> LimitViewState.State.WARNING
            LimitViewState.State.WARNING -> LimitViewState.State.DIRECTION
            LimitViewState.State.DIRECTION -> {
                logLimitFlow("continue")
                LimitViewState.State.LOWER
            }
            LimitViewState.State.LOWER -> {
                logLimitFlow("confirmBottomLimit")
                LimitViewState.State.CONFIRM_LOWER
            }
            LimitViewState.State.UPPER -> {
                logLimitFlow("confirmTopLimit")
                LimitViewState.State.DONE
            }
            else -> {
                LimitViewState.State.DONE
            }
        }
        Timber.d("nextState(): ${state.currentState} -> $nextState")
        // On the main thread the state is set at once; from another thread it is posted, so `state`
        // may still show the old value right after this call.
        stateAsync = stateAsync.copy(
            currentState = nextState
        )
    }

    /**
     * Does nothing without a loaded blind. The update runs before the disconnect, and FINISH is
     * set last, once both have returned.
     */
    private fun saveBlind() {
        state.blind?.let {
            viewModelScope.launch {
                updateBlindInteractor.blind = it
                updateBlindInteractor()
                disconnect()
                stateAsync = stateAsync.copy(
                    currentState = LimitViewState.State.FINISH
                )
            }
        }
    }
}
