/*
 * Deletes a blind from the backend, optionally resetting it over Bluetooth first. Without a reset,
 * deleteBlind calls the backend delete at once. With a reset, it connects through
 * ConnectionManager and enables notifications on the response characteristic. It then writes a
 * login command, and a successful login leads to a reset command; the decoded reply then starts
 * the backend delete. The screen reads a single AdvancedSettingsUIState flow, which also holds the
 * device that the listeners and writes depend on. On disconnect, or on resetDeleteState, the
 * listeners are removed and the connection is closed.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import nl.rendalio.bliss.domain.interactors.DeleteBlindInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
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

@HiltViewModel
class AdvancedSettingsScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val conMan: ConnectionManager,
    private val deleteBlindInteractor: DeleteBlindInteractor,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    private val trackingManager: TrackingManager
) : ViewModel() {

    /**
     * Also holds the Bluetooth device, so writes and listener removal do nothing until
     * connectDevice has stored one.
     */
    private val _uiState = MutableStateFlow(AdvancedSettingsUIState())
    val uiState: StateFlow<AdvancedSettingsUIState> = _uiState.asStateFlow()

    private val navArgsFromSavedStateHandle = savedStateHandle.navArgs<SettingsNavArgs>()

    /**
     * blind.mac finds the device to connect to, and blind.id is passed to both backend
     * interactors.
     */
    var blind: Blind = navArgsFromSavedStateHandle.blind
    var roomName: String = navArgsFromSavedStateHandle.roomName

    /**
     * The listeners are attached before conMan.connect, so they are in place when the connection
     * starts. If getDevice gives null, the state holds null and no connection is tried.
     */
    fun connectDevice() {
        BluetoothHelper().getDevice(blind.mac).also { device ->
            _uiState.update {
                it.copy(device = device)
            }
        }

        _uiState.value.device?.run {
            onResponse(responseListener)
            onError {
                // Any Bluetooth error only sets errorOccurred; the connection and listeners stay
                // as they are.
                Timber.e("OnError: $it")
                _uiState.update {
                    it.copy(errorOccurred = true)
                }
            }
            onConnect(conListener)
            conMan.connect(this)
        }
    }

    /**
     * Null payloads are ignored, and only the two login results lead to further commands. Decoding
     * itself may still start a backend delete.
     */
    private val responseListener: (ByteArray?) -> Unit = {
        if (it != null) {
            val response = decodeResponse(it)
            if (response == "Login Fail") {
                handleLoginFail()
            } else if (response == "Login Success") {
                // Only the reset path connects: once logged in, the blind is reset.
                sendWriteCommand(BlissCommands.reset)
            }
        }
    }

    private val conListener: (Boolean) -> Unit = { connected ->
        _uiState.value.device?.let { device ->
            device.isConnected
            if (connected) {
                Timber.i(" ----- We are Connected! ----- ")
                // The notification request's callback sends the login, so the reply reaches
                // responseListener through the notifications just enabled.
                conMan.request(
                    BluetoothRequest(
                        BluetoothRequest.TYPE.Notification,
                        _uiState.value.device!!,
                        BleCharacteristics.response,
                        {
                            Timber.i("Notification Enabled Callback")

                            // The login is sent only after notifications are enabled, so the
                            // answer arrives through responseListener.
                            val defaultPassword = "xxxxxx"
                            enterPassword(defaultPassword)
                        },
                        BluetoothRequest.NOTIFY.ENABLE.value
                    )
                )
            } else {
                Timber.i(" ---- We are Disconnected ---- ")
                // Listeners are removed before closing, so a later connectDevice does not stack a
                // second copy of them on the device.
                removeListeners()
                conMan.close()
                _uiState.update {
                    it.copy(hasBeenDisconnected = true)
                }
            }
        }
    }

    /**
     * Skips a 4-byte prefix and reads the header from the first remaining byte. Example:
     * [a,b,c,d,-44,x,1] gives "Login Success", while a value of 4 bytes or fewer is returned as
     * hex.
     */
    private fun decodeResponse(value: ByteArray): String {
        Timber.i("Decode response = ${ByteUtils().toHexString(value)}")
        val valueBytes = value.drop(4)

        return if (valueBytes.isEmpty()) {
            ByteUtils().toHexString(value)
        } else {
            val header = valueBytes.first()

            when {
                // login response header
                header == (-44).toByte() -> {
                    // The byte two places after the header is signed, so values of 0x80 and above
                    // count as negative and give "Login Fail".
                    if (valueBytes[2] > 0) {
                        "Login Success"
                    } else "Login Fail"
                }

                // reset response header
                header == (-43).toByte() -> {
                    // The backend delete starts here, while the reply is being decoded, rather
                    // than in responseListener.
                    deleteFromBackend()
                    "Blind reset"
                }

                else -> {
                    // A first byte equal to 4 also starts the backend delete; the hex string is
                    // still returned.
                    if (valueBytes.first().toInt().toString() == "4") {
                        deleteFromBackend()
                    }
                    Timber.i("No Header = ${valueBytes.first()}")
                    ByteUtils().toHexString(value)
                }
            }
        }
    }

    internal fun enterPassword(pwd: String) {
        sendWriteCommand(BlissCommands.login(pwd))
    }

    private fun createPassword(pwd: String) {
        sendWriteCommand(BlissCommands.createPassword(pwd))
    }

    /**
     * Writes to the command characteristic; nothing is sent when no device is stored.
     */
    internal fun sendWriteCommand(command: ByteArray) {
        _uiState.value.device?.let {
            conMan.request(
                BluetoothRequest(
                    BluetoothRequest.TYPE.Write,
                    it,
                    BleCharacteristics.command,
                    { Timber.i("Write Command Callback") },
                    command
                )
            )
        }
    }

    private fun removeListeners() {
        _uiState.value.device?.let {
            it.removeResponse(responseListener)
            it.removeConnect(conListener)
        }
    }

    /**
     * shouldReset comes from the last showConfirmationDialog call. On the reset path the screen
     * stays locked, and deletion happens later, once the reset reply is decoded.
     */
    fun deleteBlind() {
        if (_uiState.value.shouldReset) {
            connectDevice()

            _uiState.update {
                it.copy(showConfirmationDialog = false, lockDeviceScreen = true)
            }

        } else {
            deleteFromBackend()
            _uiState.update {
                it.copy(showConfirmationDialog = false)
            }
        }
    }

    private fun deleteFromBackend() {

        viewModelScope.launch {
            // blindId is set on the shared interactor before invoke, because invoke takes no
            // arguments.
            deleteBlindInteractor.blindId = blind.id
            if (deleteBlindInteractor.invoke() is Success) {

                // log blind delete success tracking event
                if (uiState.value.shouldReset) {
                    trackingManager.logBlindDeleteAndReset(blind)
                } else {
                    trackingManager.logBlindDelete(blind)
                }

                // Navigation back happens only on Success. A failed delete sets errorOccurred and
                // unlocks the screen, which takes the status sheet away.
                _uiState.update {
                    it.copy(backToRoutines = true)
                }
            } else {
                _uiState.update {
                    it.copy(errorOccurred = true, lockDeviceScreen = false)
                }
            }
        }
    }

    fun showConfirmationDialog(show: Boolean, shouldReset: Boolean) {
        _uiState.update {
            it.copy(shouldReset = shouldReset, showConfirmationDialog = show)
        }
    }

    /**
     * Aborts the reset path by dropping the listeners and the connection, and unlocks the screen.
     */
    fun resetDeleteState() {
        removeListeners()

        conMan.close()

        _uiState.update {
            it.copy(shouldReset = false, lockDeviceScreen = false)
        }
    }

    private fun handleLoginFail() {
        /*
         Mark the blind as not synchronized,
         then create a new password and connect again.
         */

        viewModelScope.launch {
            setBlindNotSyncronizedInteractor.blindId = blind.id
            // Only when the blind is successfully marked as not synchronized is a new password
            // written and the connection started again. Otherwise the flow stops with no state
            // change.
            if (setBlindNotSyncronizedInteractor.invoke() is Success) {
                // create new password
                createPassword("xxxxxx")
                connectDevice()
            }
        }
    }
}
