/*
 * Drives the step-by-step flow that links a remote to a blind over Bluetooth Low Energy. setBlind
 * loads the blind and resolves its device, scanning first when the device type is unknown.
 * nextState and previousState walk the steps and log them, and moving to CONNECTING connects the
 * device. On connect, notifications are enabled on the response characteristic and the login is
 * then written; every notification is decoded and can advance the state. A failed login marks the
 * blind as not synchronized, writes a new password and reconnects.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.GetBlindInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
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
import nl.rendalio.bluetooth.connection.BluetoothRequest.NOTIFY
import nl.rendalio.bluetooth.connection.BluetoothRequest.TYPE
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import timber.log.Timber

@HiltViewModel
class RemoteViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val scanManager: ScanManager,
    private val conMan: ConnectionManager,
    private val getBlindInteractor: GetBlindInteractor,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor
) : BaseViewModel<RemoteViewState>(), ScanCallback {

    override val initState: RemoteViewState =
        RemoteViewState(loading = false, currentState = RemoteViewState.State.INIT)

    var response: MutableLiveData<String> = MutableLiveData()
    /**
     * Null payloads are ignored. A login success advances to STEP1 only while CONNECTING, so a
     * repeated login reply during later steps changes nothing. Every decoded text is posted to
     * response.
     */
    private val listener: (ByteArray?) -> Unit = {
        if (it != null) {
            val decoded = decodeResponse(it)
            if (decoded == "Login Fail") {
                handleLoginFail()
            } else if (decoded == "Login Success" && state.currentState == RemoteViewState.State.CONNECTING) {
                // Logged in: the pairing steps start.
                stateAsync = stateAsync.copy(currentState = RemoteViewState.State.STEP1)
            }
            response.postValue(decoded)
        }
    }
    /**
     * Main-looper handler for the pairing timeout posted in decodeResponse; removing all its
     * callbacks cancels that timeout.
     */
    private val timeOutHandler = Handler(Looper.getMainLooper())

    /**
     * Acts only when a device is set. On connect, notifications are enabled first and the login is
     * written from that request's callback, so the login reply can reach listener. On disconnect,
     * loading and connection are cleared, the listeners are detached and the connection manager is
     * closed.
     */
    private val conListener: (Boolean) -> Unit = {
        state.device?.let { device ->
            device.isConnected()
            if (it) {
                Timber.i(" ----- We are Connected! ----- ")
                stateAsync = stateAsync.copy(connection = true)
                conMan.request(
                    BluetoothRequest(
                        TYPE.Notification,
                        state.device!!,
                        BleCharacteristics.response,
                        { enterPassword("xxxxxx") },
                        NOTIFY.ENABLE.value
                    )
                )
            } else {
                Timber.i(" ---- We are Disconnected ---- ")
                stateAsync = stateAsync.copy(loading = false, connection = false)
                removeListeners()
                conMan.close()
            }
        }
    }

    /**
     * Scan result for the address filter set in setBlind; the found device becomes current and the
     * flow sits at STEP0.
     */
    override fun onDeviceFound(device: Device) {
        stateAsync = stateAsync.copy(
            currentState = RemoteViewState.State.STEP0, device = device
        )
    }

    override fun onError(code: Int) {
    }

    override fun onScanFinished() {
    }

    /**
     * Sends an empty Blind when none has been loaded, so tracking always receives a blind object.
     */
    fun logRemoteSetupFlow(step: String? = null, cancelFlow: String? = null) {
        trackingManager.logRemoteSetupFlow(
            step = step, cancelFlow = cancelFlow, state.blind ?: Blind()
        )
    }

    fun reset() {
        state = initState.copy()
    }

    /**
     * The blind is kept only on Success. An address that getDevice rejects with
     * IllegalArgumentException leaves device null, and the state is then not moved. A device of
     * unknown type is scanned for, unless a scan is already running, in which case it is used
     * directly.
     */
    fun setBlind(id: String, address: String) {
        viewModelScope.launch {
            getBlindInteractor.id = id
            val result = getBlindInteractor()
            if (result is Success) {
                state = state.copy(blind = result.data)
            }
            var device: Device? = null
            try {
                device = BluetoothHelper().getDevice(address)
            } catch (e: IllegalArgumentException) {
            }
            if (device != null) {
                val type = device.bluetoothDevice.type
                Timber.w("DeviceType: $type")
                if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN && !scanManager.isScanning) {
                    // Unknown device, scan for it first
                    scanManager.setFilters(listOf(address))
                    scanManager.startScan(this@RemoteViewModel)
                } else {
                    state = state.copy(currentState = RemoteViewState.State.STEP0, device = device)
                }
            }
        }
    }

    fun connectDevice() {
        // A reconnect after a failed login uses the same device, so its listeners go first.
        removeListeners()
        state.device?.let {
            it.onResponse(listener)
            it.onError { error -> Timber.e("Device error: $error") }
            it.onConnect(conListener)
            conMan.connect(it)
        }
    }

    fun disconnect() {
        state.device?.let {
            conMan.disconnect(it)
        }
    }

    private fun removeListeners() {
        state.device?.run {
            removeResponse(listener)
            removeConnect(conListener)
        }
    }

    /**
     * Writes to the command characteristic with an empty completion callback and requires
     * state.device to be set.
     */
    private fun sendWriteCommand(bytes: ByteArray) {
        conMan.request(
            BluetoothRequest(
                TYPE.Write,
                state.device!!,
                BleCharacteristics.command,
                {},
                bytes
            )
        )
    }

    internal fun enterPassword(pwd: String) {
        val bytes = BlissCommands.login(pwd)
        sendWriteCommand(bytes)
    }

    private fun createPassword(pwd: String) {
        val bytes = BlissCommands.createPassword(pwd)
        sendWriteCommand(bytes)
    }

    private fun handleLoginFail() {
        viewModelScope.launch {
            setBlindNotSyncronizedInteractor.blindId = state.blind?.id ?: ""
            val result = setBlindNotSyncronizedInteractor()
            // The password is written and the device reconnected only after the blind is marked as
            // not synchronized; on any other result nothing further is sent.
            if (result is Success) {
                // Set the password, then reconnect to send login
                createPassword("xxxxxx")
                connectDevice()
            }
        }
    }


    internal fun getStatus() {
        val bytes = BlissCommands.readStatus
        sendWriteCommand(bytes)
    }

    internal fun setInternalClock() {
        val bytes = BlissCommands.setInternalClock()
        sendWriteCommand(bytes)
    }

    fun pairRemote() {
        val bytes = BlissCommands.pairRemote
        sendWriteCommand(bytes)
    }

    fun nextState() {
        // CONNECTING waits for the login; PAIRING and FINISH go to FINISH and are logged as "paired".
        val nextState = when (state.currentState) {
            RemoteViewState.State.INIT -> {
                logRemoteSetupFlow(step = "connect")
                RemoteViewState.State.STEP0
            }
            RemoteViewState.State.STEP0 -> RemoteViewState.State.CONNECTING
            RemoteViewState.State.CONNECTING -> return
            RemoteViewState.State.STEP1 -> {
                logRemoteSetupFlow(step = "step1Next")
                RemoteViewState.State.STEP2
            }
            RemoteViewState.State.STEP2 -> {
                logRemoteSetupFlow(step = "step2Next")
                RemoteViewState.State.STEP3
            }
            RemoteViewState.State.STEP3 -> {
                logRemoteSetupFlow(step = "step3Pairing")
                RemoteViewState.State.PAIRING
            }
            else -> {
                logRemoteSetupFlow(step = "paired")
                RemoteViewState.State.FINISH
            }
        }
        Timber.d("nextRemoteState(): ${state.currentState} -> $nextState")
        // Entering CONNECTING clears loading and starts the connection; the move to STEP1 then
        // comes from the login reply, not from this method.
        if (nextState == RemoteViewState.State.CONNECTING) {
            stateAsync = stateAsync.copy(currentState = nextState, loading = false)
            connectDevice()
        } else {
            stateAsync = stateAsync.copy(currentState = nextState)
        }
    }

    fun previousState() {
        // INIT, STEP0, CONNECTING and FINISH fall to FINISH, so going back from the first screens
        // ends the flow. PAIRING returns to STEP3 without a log entry.
        val previousState = when (state.currentState) {
            RemoteViewState.State.STEP1 -> {
                logRemoteSetupFlow(cancelFlow = "step1")
                RemoteViewState.State.STEP0
            }
            RemoteViewState.State.STEP2 -> {
                logRemoteSetupFlow(cancelFlow = "step2")
                RemoteViewState.State.STEP1
            }
            RemoteViewState.State.STEP3 -> {
                logRemoteSetupFlow(cancelFlow = "step3")
                RemoteViewState.State.STEP2
            }
            RemoteViewState.State.PAIRING -> RemoteViewState.State.STEP3
            else -> RemoteViewState.State.FINISH
        }
        Timber.d("previousRemoteState(): ${state.currentState} -> $previousState")
        // Only STEP1 leads back to STEP0, and that move also clears loading.
        if (previousState == RemoteViewState.State.STEP0) {
            stateAsync = stateAsync.copy(currentState = previousState, loading = false)
        } else {
            stateAsync = stateAsync.copy(currentState = previousState)
        }
    }

    /**
     * The first four bytes are dropped, and the next byte selects the decoding. An empty remainder
     * or an unknown selector returns the hex of the whole array. In a login reply, a third byte
     * above zero means success; because bytes are signed, values 128 to 255 count as failure.
     */
    private fun decodeResponse(byteArray: ByteArray): String {
        val strippedByteArray = byteArray.drop(4)

        if (strippedByteArray.isEmpty()) {
            return ByteUtils().toHexString(byteArray)
        } else if (strippedByteArray.first() == 'a'.toByte()) {
            // A pairing reply whose second byte is 2, received while PAIRING, cancels the timeout
            // and finishes the flow; every pairing reply is still returned as hex text.
            if (strippedByteArray[1] == '\u0002'.toByte() && state.currentState == RemoteViewState.State.PAIRING) {
                timeOutHandler.removeCallbacksAndMessages(null)
                stateAsync = stateAsync.copy(currentState = RemoteViewState.State.FINISH)
            }
            return "Pairing " + ByteUtils().toHexString(byteArray)
        } else if (strippedByteArray.first() == 0xd2.toByte()) {
            // 'read status' response
            Timber.d("decode d2: CurrentState: ${state.currentState}")
            // A status reply in PAIRING cancels the pending fallback and finishes. In STEP3 it
            // starts pairing, and the posted runnable restores STEP3 after 8500 ms unless a
            // finishing reply removes it first.
            if (state.currentState == RemoteViewState.State.PAIRING) {
                timeOutHandler.removeCallbacksAndMessages(null)
                stateAsync = stateAsync.copy(currentState = RemoteViewState.State.FINISH)
            }
            if (state.currentState == RemoteViewState.State.STEP3) {
                stateAsync = stateAsync.copy(currentState = RemoteViewState.State.PAIRING)
                // Fall back to STEP3 if pairing does not finish in time
                timeOutHandler.postDelayed({
                    stateAsync = stateAsync.copy(currentState = RemoteViewState.State.STEP3)
                }, 8500)
            }
            // The second byte is a bit field: 1 direction, 2 limit setting, 4 remote link, 8 and
            // 16 battery. For example, 13 gives Dir true, limitSetting false and remoteLink true,
            // and since 13 and 24 is 8, the battery is unknown. Pos is the third byte as a signed
            // value, so bytes above 127 show as negative.
            return "Dir: " + ((strippedByteArray[1].toInt() and 1) > 0) + ", limitSetting: " + (
                (strippedByteArray[1].toInt() and 2) > 0
            ) + ", remoteLink: " + (
                (strippedByteArray[1].toInt() and 4) > 0
            ) + " - Battery: " + when ((strippedByteArray[1].toInt() and (8 or 16)).toByte()) {
                0.toByte() -> "normal"
                8.toByte() -> "unknown"
                16.toByte() -> "low"
                24.toByte() -> "none"
                else -> "unknown"
            } + " - Pos: " + Integer.valueOf(strippedByteArray[2].toInt())
        } else if (strippedByteArray.first() == 'Ô'.toByte()) {
            // Login response
            return if (strippedByteArray[2] > 0) {
                "Login Success"
            } else {
                "Login Fail"
            }
        }
        return ByteUtils().toHexString(byteArray)
    }
}
