/*
 * Runs the guided limit-adjustment session for a second-generation blind over Bluetooth and
 * exposes its progress as a single state flow. The UI calls changeFlowState to step from the
 * warning and auto-movement dialogs to connecting. Once connected, the view model enables
 * notifications, logs in, and reads status replies in decodeResponse. Those replies can advance
 * the same state machine, so changeFlowState is driven both by user taps and by incoming
 * notifications. Failures, timeouts, disconnects and exits all end the session the same way:
 * hasError is set to true in the UI state.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.getRange
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.navArgs
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.ByteUtils
import nl.rendalio.bluetooth.connection.BluetoothRequest
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.getBytes
import nl.rendalio.bluetooth.getShortValue
import timber.log.Timber

/**
 * Hilt-injected view model whose blind and mode come from navigation arguments; every command is
 * written through conMan to the device held in the UI state.
 */
@HiltViewModel
class LimitAdjustmentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val conMan: ConnectionManager,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    private val trackingManager: TrackingManager,
) : ViewModel() {

    /**
     * Single source of truth for the flow step, the connected device and the error flag; other
     * methods read the device from here, so commands are silently dropped while it is null.
     */
    private val _uiState = MutableStateFlow(LimitAdjustmentUIState())
    val uiState: StateFlow<LimitAdjustmentUIState> = _uiState.asStateFlow()

    private val navArgsFromSavedStateHandle = savedStateHandle.navArgs<LimitAdjustmentScreenNavArgs>()
    /**
     * Both values are read once from the navigation arguments and used afterwards for command
     * selection, range checks and tracking labels.
     */
    var blind: Blind = navArgsFromSavedStateHandle.blind
    var limitMode: AdjustLimitMode = navArgsFromSavedStateHandle.mode

    /**
     * Bound to the main looper, so the connection-timeout callback runs on the main thread and can
     * be cancelled with removeCallbacksAndMessages(null).
     */
    private val timeOutHandler = Handler(Looper.getMainLooper())

    init {
        trackingManager.logBlindLimitGen2(
            step = "setupStarted",
            blind = blind,
            limitMode = mapLimitMode(limitMode)
        )
    }

    /**
     * Decodes every notification for its side effects; only a decoded "Login Fail" triggers
     * further action here, and all other decoded strings are discarded.
     */
    private val listener: (ByteArray?) -> Unit = { rawValue ->
        rawValue?.let {
            val decoded = decodeResponse(it)
            if (decoded == "Login Fail") {
                handleLoginFail()
            }
        }
    }

    /**
     * Collapses the seven modes into three tracking labels, so open and close variants of
     * different blind types are reported alike.
     */
    private fun mapLimitMode(limitMode: AdjustLimitMode): String {
        return when (limitMode) {
            AdjustLimitMode.SINGLE_ROLLER_OPEN,
            AdjustLimitMode.LOWER_RAIL_OPEN,
            AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN -> "lowerRailOpen"
            AdjustLimitMode.SINGLE_ROLLER_CLOSE,
            AdjustLimitMode.LOWER_RAIL_CLOSE,
            AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE -> "lowerRailClose"
            AdjustLimitMode.UPPER_RAIL_CLOSE -> "topRailClose"
        }
    }

    /**
     * Does nothing if no device is stored. On connect it cancels the timeout and enables response
     * notifications; the login write runs in that request's callback, so it only follows once
     * notifications are on. On disconnect it detaches listeners, closes the manager and flags an
     * error.
     */
    private val conListener: (Boolean) -> Unit = { isConnected ->
        _uiState.value.device?.let {
            it.isConnected()
            if (isConnected) {
                Timber.i(" ----- We are Connected! ----- ")
                timeOutHandler.removeCallbacksAndMessages(null)
                conMan.request(
                    BluetoothRequest(
                        BluetoothRequest.TYPE.Notification,
                        device = _uiState.value.device!!,
                        characteristic = BleCharacteristics.response,
                        { enterPassword("xxxxxx") },
                        value = BluetoothRequest.NOTIFY.ENABLE.value
                    )
                )
            } else {
                Timber.i(" ---- We are Disconnected ---- ")
                removeListeners()
                conMan.close()
                _uiState.update { currentUIState ->
                    currentUIState.copy(
                        hasError = true
                    )
                }
            }
        }
    }

    /**
     * Advances one step per call, and most steps also start the work for the new step. Calls in
     * SETTING_LIMITS or any other state fall to the empty branch. decodeResponse may call this
     * repeatedly while the flow is CONNECTING_TO_BLIND or MOVE_TO_FULL_POSITION.
     */
    fun changeFlowState() {
        Timber.i("Change flow state = ${_uiState.value.flow}")
        when (_uiState.value.flow) {
            SettingLimitsFlowState.SHOW_WARNING_DIALOG -> {
                _uiState.update { currentUIState ->
                    currentUIState.copy(
                        flow = SettingLimitsFlowState.SHOW_AUTO_MOVEMENT_DIALOG
                    )
                }
            }
            SettingLimitsFlowState.SHOW_AUTO_MOVEMENT_DIALOG -> {
                trackingManager.logBlindLimitGen2(
                    action = "dialogContinueClick",
                    blind = blind,
                    limitMode = mapLimitMode(limitMode),
                )
                _uiState.update { currentUIState ->
                    currentUIState.copy(
                        flow = SettingLimitsFlowState.CONNECTING_TO_BLIND
                    )
                }
                // The flow is set to CONNECTING_TO_BLIND before connecting, so position replies
                // arriving during the login are matched against this state in decodeResponse.
                connectDevice()
            }
            SettingLimitsFlowState.CONNECTING_TO_BLIND -> {
                _uiState.update { currentUIState ->
                    currentUIState.copy(
                        flow = SettingLimitsFlowState.MOVE_TO_FULL_POSITION
                    )
                }
                moveToPosition()
            }
            SettingLimitsFlowState.MOVE_TO_FULL_POSITION -> {
                _uiState.update { currentUIState ->
                    currentUIState.copy(
                        flow = SettingLimitsFlowState.SETTING_LIMITS
                    )
                }
                // Limit-adjustment mode is entered only after the move-to-position step, once a
                // reply or a direct call reaches this branch.
                startLimitAdjustmentMode()
            }
            else -> {}
        }
    }

    /**
     * Each call looks the device up again by MAC, registers the response, error and connect
     * listeners, and starts a new 12-second timeout. handleLoginFail calls it again after a login
     * failure.
     */
    fun connectDevice() {
        val dev = BluetoothHelper().getDevice(blind.mac)
        _uiState.update { currentUIState ->
            currentUIState.copy(
                device = dev
            )
        }

        _uiState.value.device?.let {
            it.onResponse(listener)
            it.onError { errno ->
                Timber.e("OnError: $errno")
                _uiState.update { currentUIState ->
                    currentUIState.copy(
                        hasError = true
                    )
                }
            }
            it.onConnect(conListener)
            conMan.connect(it)

            // Give up when no connection is made in time
            timeOutHandler.postDelayed({
                // Only a successful connect in conListener, or onCleared, removes this callback;
                // otherwise it fires after 12000 ms and sets hasError.
                _uiState.update { currentUIState ->
                    currentUIState.copy(
                        hasError = true
                    )
                }
            }, 12000L)
        }
    }

    /**
     * Motors with a range of 1000 carry the position as a short at offset 3 of the headerless
     * payload. Other motors use the single byte at offset 2 as a signed value, so a byte of 0x80
     * or above yields a negative position that fails the range check in decodeResponse.
     */
    private fun handleMotorPositionResponse(noHeader: List<Byte>): Int {
        return if (getRange(blind.motorType) == 1000) {
            noHeader.toByteArray().getShortValue(3)
        } else {
            noHeader[2].toInt()
        }
    }

    /**
     * Strips a 4-byte header and dispatches on the first remaining byte, compared as a signed
     * value. Some branches change the flow or end the session, and the returned string is used
     * only for logging and login detection.
     */
    private fun decodeResponse(raw: ByteArray): String {
        Timber.i("Decode response = ${ByteUtils().toHexString(raw)}")
        val header = 4
        val noHeader = raw.drop(header)
        // A reply of 4 bytes or fewer has no payload, so its hex dump is returned and nothing else
        // happens.
        if (noHeader.isEmpty()) return ByteUtils().toHexString(raw)
        return when (noHeader.first().toInt()) {
            -47 -> { // motor position
                Timber.i("Enters here?")
                val directionInformation = noHeader[1]
                // The status byte packs flags: bit 0 is direction, bit 1 is limit setting, bit 2
                // is remote link, and bits 3–4 encode battery. For example, 0x12 masks to 0x10 for
                // the battery field, giving "low", with the limit-setting flag set.
                val isDirectionPositive = directionInformation.toInt() and 1 > 0 // forward - backward
                val hasLimitSettings = directionInformation.toInt() and 2 > 0 // is setting limits
                val remoteLink = directionInformation.toInt() and 4 > 0

                val battery = when (directionInformation.toInt() and 0x18) {
                    0x00 -> "normal"
                    0x10 -> "low"
                    0x18 -> "none"
                    else -> "unknown"
                }

                val currentPosition = handleMotorPositionResponse(noHeader)

                // A low-battery report ends the session through exitProcess, which also flags an
                // error, before the flow is examined.
                if (battery == "low") exitProcess()

                if (uiState.value.flow == SettingLimitsFlowState.CONNECTING_TO_BLIND &&
                    (currentPosition in 0..getRange(blind.motorType))) {
                    // If a single roller already sits at its target end (0 when closing, 1000 when
                    // opening), the flow is set to MOVE_TO_FULL_POSITION first. changeFlowState
                    // then goes straight to SETTING_LIMITS and skips the movement; otherwise it
                    // starts moving to the full position.
                    if ((limitMode == AdjustLimitMode.SINGLE_ROLLER_CLOSE && currentPosition == 0) ||
                        (limitMode == AdjustLimitMode.SINGLE_ROLLER_OPEN && currentPosition == 1000)) {
                        _uiState.update { currentUIState ->
                            currentUIState.copy(
                                flow = SettingLimitsFlowState.MOVE_TO_FULL_POSITION
                            )
                        }
                        changeFlowState()
                    } else {
                        changeFlowState()
                    }
                }

                "Dir: ${isDirectionPositive}, limitSetting: ${hasLimitSettings}, remoteLink: ${remoteLink} - Battery: $battery - Pos: ${currentPosition}"
            }
            -46 -> {
                // This reply advances the flow only from the connecting or moving steps, so one
                // reply starts the move and a later one starts adjustment mode.
                if (uiState.value.flow == SettingLimitsFlowState.CONNECTING_TO_BLIND || uiState.value.flow == SettingLimitsFlowState.MOVE_TO_FULL_POSITION) {
                    changeFlowState()
                }
                ""
            }
            -44 -> {
                // The login result is the byte at payload offset 2, read as signed; any positive
                // value counts as success.
                if (noHeader[2] > 0) "Login Success" else "Login Fail"
            }
            -34 -> {
                "Adjustment started!"
            }
            -42 -> {
                // Both the -42 and 65 codes end the session through exitProcess.
                exitProcess()
                "Exit adjust limit!"
            }
            65 -> {
                exitProcess()
                "Exit adjust limit!"
            }
            else -> {
                Timber.i("No Header = ${noHeader.first()}")
                ByteUtils().toHexString(raw)
            }
        }
    }

    internal fun enterPassword(password: String) {
        val login = BlissCommands.login(password)
        sendWriteCommand(login)
    }

    /**
     * Writes a command that sets the fixed password string; it is used only on the login-failure
     * path.
     */
    private fun createPassword(password: String) {
        val create = BlissCommands.createPassword(password)
        sendWriteCommand(create)
    }

    /**
     * Marks the blind as not synchronized. Only when that call returns Success does it write the
     * create-password command on the existing device and start a fresh connection, with new
     * listeners and a new timeout.
     */
    private fun handleLoginFail() {
        viewModelScope.launch {
            setBlindNotSyncronizedInteractor.blindId = this@LimitAdjustmentViewModel.blind.id
            val response = setBlindNotSyncronizedInteractor()
            if (response is Success) {
                createPassword("xxxxxx")
                connectDevice()
            }
        }
    }

    /**
     * All writes go to the command characteristic with an empty completion callback; without a
     * stored device the command is dropped.
     */
    internal fun sendWriteCommand(value: ByteArray) {
        _uiState.value.device?.let {
            conMan.request(
                BluetoothRequest(
                    BluetoothRequest.TYPE.Write,
                    device = it,
                    characteristic = BleCharacteristics.command,
                    {},
                    value = value
                )
            )
        }
    }

    /**
     * Must run before closing so that a later connectDevice does not leave the old listeners
     * attached alongside the new ones.
     */
    private fun removeListeners() {
        _uiState.value.device?.let {
            it.removeResponse(listener)
            it.removeConnect(conListener)
        }
    }

    /**
     * Chooses the adjustment command from the mode; UPPER_RAIL_CLOSE reuses the roller lower-limit
     * command.
     */
    private fun startLimitAdjustmentMode() {
        when(limitMode) {
            AdjustLimitMode.SINGLE_ROLLER_OPEN -> sendWriteCommand(BlissCommands.enterUpperLimitAdjustmentMode)
            AdjustLimitMode.SINGLE_ROLLER_CLOSE -> sendWriteCommand(BlissCommands.enterLowerLimitAdjustmentMode)
            AdjustLimitMode.LOWER_RAIL_CLOSE -> sendWriteCommand(BlissCommands.bottomBarLowerLimitAdjustmentMode)
            AdjustLimitMode.LOWER_RAIL_OPEN -> sendWriteCommand(BlissCommands.bottomBarUpperLimitAdjustmentMode)
            AdjustLimitMode.UPPER_RAIL_CLOSE -> sendWriteCommand(BlissCommands.enterLowerLimitAdjustmentMode) // same as single roller close
            AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN -> sendWriteCommand(BlissCommands.bottomBarUpperLimitAdjustmentMode)
            AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE -> sendWriteCommand(BlissCommands.bottomBarLowerLimitAdjustmentMode)
        }
    }

    /**
     * Targets are on a 0–1000 scale where the blind supports it. For example, LOWER_RAIL_CLOSE
     * sends a top bar of 1000 and a bottom bar of 0.
     */
    private fun moveToPosition() {
        when(limitMode) {
            AdjustLimitMode.SINGLE_ROLLER_OPEN -> openBlind()
            AdjustLimitMode.SINGLE_ROLLER_CLOSE -> closeBlind()
            AdjustLimitMode.LOWER_RAIL_CLOSE -> moveBothBars(1000f, 0f)
            AdjustLimitMode.LOWER_RAIL_OPEN -> moveBothBars(1000f, 1000f)
            AdjustLimitMode.UPPER_RAIL_CLOSE -> moveBothBars(0f, 0f)
            AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN -> {
                moveBottomBarToPosition(1000f)
            }
            AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE -> {
                moveBottomBarToPosition(0f)
            }
        }
    }

    private fun openBlind() {
        val open = BlissCommands.gotoPrefix + getBytes(1000f)
        sendWriteCommand(open)
    }

    private fun closeBlind() {
        val close = BlissCommands.gotoPrefix + getBytes(0f)
        sendWriteCommand(close)
    }

    private fun moveBottomBarToPosition(bottomBarPosition: Float) {
        val bytes = BlissCommands.bottomToPosition + getBytes(bottomBarPosition)
        sendWriteCommand(bytes)
    }

    /**
     * On HD3800 motors the fine and continuous moves drive the bottom bar, except in
     * UPPER_RAIL_CLOSE, which uses roller commands like every other motor type. The same rule
     * applies to moveUp, moveStepDown and moveDown.
     */
    fun moveStepUp() {
        if (blind.motorType == MotorType.HD3800 && limitMode != AdjustLimitMode.UPPER_RAIL_CLOSE) sendWriteCommand(BlissCommands.bottomBarFineUp)
        else sendWriteCommand(BlissCommands.rollerFineUp)
    }

    fun moveUp() {
        if (blind.motorType == MotorType.HD3800 && limitMode != AdjustLimitMode.UPPER_RAIL_CLOSE) sendWriteCommand(BlissCommands.bottomBarUp)
        else sendWriteCommand(BlissCommands.rollerUp)
    }

    fun moveStepDown() {
        if (blind.motorType == MotorType.HD3800 && limitMode != AdjustLimitMode.UPPER_RAIL_CLOSE) sendWriteCommand(BlissCommands.bottomBarFineDown)
        else sendWriteCommand(BlissCommands.rollerFineDown)
    }

    fun moveDown() {
        if (blind.motorType == MotorType.HD3800 && limitMode != AdjustLimitMode.UPPER_RAIL_CLOSE) sendWriteCommand(BlissCommands.bottomBarDown)
        else sendWriteCommand(BlissCommands.rollerDown)
    }

    /**
     * Sends the roller stop for every motor type and mode, including HD3800 bottom-bar moves.
     */
    fun stopMoving() {
        sendWriteCommand(BlissCommands.rollerStop)
    }

    /**
     * The payload is the prefix followed by the top position and then the bottom position, in that
     * order.
     */
    private fun moveBothBars(topBarPosition: Float, bottomBarPosition: Float) {
        val bytes = BlissCommands.moveBothBars + getBytes(topBarPosition) + getBytes(bottomBarPosition)
        sendWriteCommand(bytes)
    }

    /**
     * Saving only writes the command. Any reply is handled by decodeResponse, and no flow step
     * changes here.
     */
    fun confirmLimit() {
        trackingManager.logBlindLimitGen2(
            step = "saveLimit",
            blind = blind,
            limitMode = mapLimitMode(limitMode)
        )
        sendWriteCommand(BlissCommands.saveSettings)
    }

    fun disconnect() {
        _uiState.value.device?.let {
            conMan.disconnect(it)
        }
    }

    /**
     * Logs a dialog cancel only if the user is still on the auto-movement dialog, then disconnects
     * and sets hasError, which is also how a normal exit is reported.
     */
    fun exitProcess() {
        if (uiState.value.flow == SettingLimitsFlowState.SHOW_AUTO_MOVEMENT_DIALOG) {
            trackingManager.logBlindLimitGen2(
                action = LogEventAction.DialogCancelClick.value,
                blind = blind,
                limitMode = mapLimitMode(limitMode)
            )
        }
        disconnect()

        _uiState.update { currentUIState ->
            currentUIState.copy(
                hasError = true
            )
        }
    }

    /**
     * Asks the blind to leave limit mode without disconnecting. If the blind answers with a -42 or
     * 65 code, decodeResponse then calls exitProcess.
     */
    fun exitCommand() {
        trackingManager.logBlindLimitGen2(
            action = LogEventAction.DialogCancelClick.value,
            blind = blind,
            limitMode = mapLimitMode(limitMode)
        )
        sendWriteCommand(BlissCommands.exitLimit)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes any pending timeout so that it cannot update state after clearing. The device
        // connection is not closed here.
        timeOutHandler.removeCallbacksAndMessages(null)
    }
}
