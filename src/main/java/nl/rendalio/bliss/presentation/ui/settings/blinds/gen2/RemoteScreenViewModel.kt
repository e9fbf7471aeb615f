/*
 * Runs the deletion of a blind's paired remote over Bluetooth and exposes progress through
 * uiState. A confirm click sets loading, connects to the device found by the blind's MAC and arms
 * a timeout. Once connected, notifications are enabled on the response characteristic and a login
 * is written. Each reply is decoded: a successful login leads to writing the delete-remote
 * command, and an 0xA1 reply clears loading and cancels the timeout. The device in _uiState and
 * connectionTimeOutJob are shared by the listeners, the timeout, the disconnect handling and
 * onCleared.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.navArgs
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.ByteUtils
import nl.rendalio.bluetooth.connection.BluetoothRequest
import nl.rendalio.bluetooth.connection.ConnectionManager
import timber.log.Timber

/**
 * ViewModel for the Remote Settings Screen.
 */
@HiltViewModel
class RemoteScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val conMan: ConnectionManager,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    private val trackingManager: TrackingManager,
) : ViewModel() {

    /**
     * Stays null until the first delete. It is cancelled by an 0xA1 reply, by a disconnect and in
     * onCleared, so isError is set only when none of these comes first.
     */
    private var connectionTimeOutJob: Job? = null
    private val _uiState = MutableStateFlow(RemoteScreenUIState())
    val uiState = _uiState.asStateFlow()

    /**
     * Read once at construction. blind supplies the MAC used for connecting and the id used after
     * a failed login.
     */
    private val navArgs = savedStateHandle.navArgs<SettingsNavArgs>()
    val blind = navArgs.blind
    val roomName = navArgs.roomName

    /**
     * Handles UI events for the remote screen.
     *
     * @param event The UI event to handle.
     */
    fun onEvent(event: RemoteScreenUIEvent) {
        // Every branch logs the event before changing state, so cancels are tracked as well as
        // confirms.
        when (event) {
            RemoteScreenUIEvent.DeleteClick -> {
                logRemoteDelete(event)
                _uiState.update { it.copy(showDeleteDialog = true) }
            }

            RemoteScreenUIEvent.DeleteDialogCancelClick -> {
                logRemoteDelete(event)
                _uiState.update { it.copy(showDeleteDialog = false) }
            }

            RemoteScreenUIEvent.DeleteDialogConfirmClick -> {
                logRemoteDelete(event)
                _uiState.update { it.copy(showDeleteDialog = false) }
                deleteRemote()
            }
        }
    }

    private fun deleteRemote() {
        _uiState.update {
            it.copy(
                isLoading = true,
            )
        }
        // If no device is found for the MAC, nothing connects, but loading stays true until the
        // timeout sets isError.
        connectDevice()
        setTimeOut()
    }

    private fun logRemoteDelete(event: RemoteScreenUIEvent) {
        // For example, DeleteDialogConfirmClick becomes "deleteDialogConfirmClick". A null
        // simpleName skips logging.
        val eventName = event::class.simpleName?.replaceFirstChar { it.lowercase() }
        eventName?.let { trackingManager.logRemoteDelete(eventName, blind) }
    }

    /**
     * Default 12000 ms is 12 s. Re-arming cancels the previous job, so only one timeout runs; a
     * disconnect or the delete acknowledgement cancels it too.
     */
    private fun setTimeOut(timeMillis: Long = 12000) {
        connectionTimeOutJob?.cancel()
        connectionTimeOutJob = viewModelScope.launch {
            delay(timeMillis)
            _uiState.update { it.copy(isLoading = false, isError = true) }
        }
    }

    fun connectDevice() {
        // Stored in state so that the listeners, sendWriteCommand, removeListeners and onCleared
        // all reach the same instance. A second call after a failed login replaces it.
        val scannedDevice = BluetoothHelper().getDevice(blind.mac)
        _uiState.update { it.copy(device = scannedDevice) }
        _uiState.value.device?.let { device ->
            device.onResponse(listener)
            device.onError {
                Timber.e("OnError: $it")
                _uiState.update { it.copy(isLoading = false, isError = true) }
            }
            device.onConnect(conListener)
            conMan.connect(device)
        }
    }

    /**
     * Logic for response from Bliss device.
     */
    private val listener: (ByteArray?) -> Unit = { bytes: ByteArray? ->
        bytes?.let { response ->
            val message = decodeResponse(response)
            // Once logged in, the blind is told to forget its remote; unknown replies cause no action.
            if (message == "Login Fail") {
                // Only these two exact strings trigger an action, and both are produced by
                // decodeResponse.
                handleLoginFail()
            } else if (message == "Login Success") {
                sendWriteCommand(BlissCommands.deleteRemote)
            }
        }
    }

    // The first byte after the 4-byte prefix tells the response type: 0xA1 remote deleted, 0xD4 login result.
    private fun decodeResponse(bytes: ByteArray): String {
        Timber.i("Decode response = ${ByteUtils().toHexString(bytes)}")
        // With a 6-byte reply the header holds 2 bytes. With 4 or fewer bytes the header is empty,
        // and the hex string returned matches neither login string.
        val header = bytes.drop(4)

        if (header.isEmpty()) {
            return ByteUtils().toHexString(bytes)
        }

        return when {
            header.first() == 0xA1.toByte() -> {
                // The success path ends here, from inside the decoder, before the listener
                // compares the returned text.
                connectionTimeOutJob?.cancel()
                _uiState.update { it.copy(isLoading = false, isError = false) }
                return "Remote deleted"
            }

            header.first() == 0xD4.toByte() -> {
                // Bytes are signed, so 0x01 reads as success, while 0x00 and 0x80–0xFF read as
                // failure.
                return if (header[2] > 0) {
                    "Login Success"
                } else {
                    "Login Fail"
                }
            }

            else -> {
                Timber.i("No Header = ${header.first()}")
                return ByteUtils().toHexString(bytes)
            }
        }
    }

    /**
     * Logic for connection state of Bliss device.
     */
    private val conListener: (Boolean) -> Unit = { isConnect: Boolean ->
        _uiState.value.device?.isConnected?.let {
            // The branch follows the callback argument. The check above only needs a stored device
            // whose isConnected is non-null.
            if (isConnect) {
                Timber.i(" ----- We are Connected! ----- ")
                // The login is passed as this notification request's callback rather than written
                // right away.
                conMan.request(
                    BluetoothRequest(
                        BluetoothRequest.TYPE.Notification,
                        _uiState.value.device!!,
                        BleCharacteristics.response,
                        { enterPassword("xxxxxx") },
                        BluetoothRequest.NOTIFY.ENABLE.value
                    )
                )
            } else {
                Timber.i(" ---- We are Disconnected ---- ")
                // Disconnect cleanup clears loading but leaves isError as it was.
                connectionTimeOutJob?.cancel()
                removeListeners()
                conMan.close()
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun enterPassword(pwd: String) {
        val data = BlissCommands.login(pwd)
        sendWriteCommand(data)
    }

    private fun createPassword(pwd: String) {
        val data = BlissCommands.createPassword(pwd)
        sendWriteCommand(data)
    }

    private fun handleLoginFail() {
        viewModelScope.launch {
            // The interactor reads blindId as a property, so it must be set before invoke.
            setBlindNotSyncronizedInteractor.blindId = blind.id
            val result = setBlindNotSyncronizedInteractor.invoke()
            // On any other result nothing more happens, and loading ends only when the timeout
            // fires.
            if (result is Success<Boolean>) {
                createPassword("xxxxxx")
                // Reconnecting registers the listeners on the newly fetched device.
                connectDevice()
            }
        }
    }

    private fun sendWriteCommand(data: ByteArray) {
        // Without a stored device the write is dropped without notice.
        _uiState.value.device?.let { device ->
            val write = BluetoothRequest(
                BluetoothRequest.TYPE.Write,
                device,
                BleCharacteristics.command,
                {},
                data
            )
            conMan.request(write)
        }
    }

    private fun removeListeners() {
        _uiState.value.device?.let { device ->
            device.removeResponse(listener)
            device.removeConnect(conListener)
        }
    }

    override fun onCleared() {
        super.onCleared()
        connectionTimeOutJob?.cancel()
        removeListeners()
        // Disconnects only the device still held in state.
        _uiState.value.device?.let { conMan.disconnect(it) }
    }
}
