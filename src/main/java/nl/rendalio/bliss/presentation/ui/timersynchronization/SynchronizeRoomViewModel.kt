/*
 * Synchronizes the timers of every blind in a room one blind at a time and exposes the progress as
 * Compose state. Each blind's status in uiState.blinds acts as the queue: continueWithNextBlind
 * takes the first WAITING blind, and connectToBlind either scans for it or connects to it. A chain
 * of collectors on the DeviceConnection's live values then moves the blind through a battery
 * check, clearing timers, writing timers, taking the clock and reporting to the server. Each step
 * arms the shared timeoutJob, so a step that never answers marks the blind ERROR and the run moves
 * on. Dialog events from the user restart the chain after errors or a low battery.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.GetRoomSynchronizeData
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.SynchronizeBlindTimer
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.BlindBattery
import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.TimerSync
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.models.mapToBlind
import nl.rendalio.bliss.models.mapToTimer
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel.DeviceConnection
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomUIEvent.CancelSynchronizing
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomUIEvent.OnLowBatteryDialogContinueClick
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomUIEvent.OnRetryConnectingClick
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomUIEvent.OnRetryForceErrorClick
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomUIEvent.OnRetryOptionalErrorClick
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomUIEvent.StartSynchronizing
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import timber.log.Timber

/**
 * Also serves as the ScanCallback for its own scans, so scan results come back into onDeviceFound,
 * onError and onScanFinished.
 */
@HiltViewModel
class SynchronizeRoomViewModel @Inject constructor(
    private val scanManager: ScanManager,
    private val conMan: ConnectionManager,
    private val getRoomSynchronizeData: GetRoomSynchronizeData,
    private val synchronizeBlindTimer: SynchronizeBlindTimer,
    private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    private val trackingManager: TrackingManager,
) :
    ViewModel(), ScanCallback {

    /**
     * Read by the screen. blinds pairs each blind with its status; changeStatusOfBlind edits that
     * list in place, while dialog changes replace the whole state through copy.
     */
    var uiState by mutableStateOf(SynchronizeRoomUIState())
        private set

    /**
     * One job per kind of listener, so attaching listeners for a new blind cancels the ones left
     * over from the previous blind.
     */
    private var batteryStatusJob: Job? = null
    private var connectionJob: Job? = null
    /**
     * Shared by every phase: each phase replaces it with its own deadline, and the step that
     * completes the phase cancels it.
     */
    private var timeoutJob: Job? = null
    private var timerClearedJob: Job? = null
    private var timerSuccessJob: Job? = null
    private var timerDataSynchronizedJob: Job? = null
    /**
     * Kept so that onCleared can disconnect the blind in progress.
     */
    private var currentConnection: DeviceConnection? = null
    /** The blind a scan is looking for, until the scan finds it. */
    private var scanningFor: BlindSync? = null
    /**
     * Counts user retries for the current blind. It is reset to the maximum when a connection
     * succeeds or when the blind finally fails.
     */
    private var connectionRetriesLeft = MAX_CONNECTION_RETRIES
    /**
     * Allows one forced round of retrying failed blinds; once it is used, the closing dialog
     * offers the retry as optional.
     */
    private var errorSyncRetriesLeft = MAX_ERROR_SYNC_RETRIES

    /**
     * Loads the room's blinds and picks the opening dialog. Blinds that are already synchronized
     * start as SUCCESS and are never queued; the rest start WAITING. Example: three blinds with
     * one unsynchronized give INFO and one WAITING entry, and all synchronized gives SUCCESS at
     * once. A non-Success result shows OPTIONAL_ERROR without loading blinds.
     */
    fun init(room: Room) {
        viewModelScope.launch {
            // The interactor takes its input through a property, so the property is set before
            // invoke.
            getRoomSynchronizeData.roomId = room.id
            when (val result = getRoomSynchronizeData.invoke()) {

                is Success -> {
                    val blinds = result.data
                    val dialog = if (blinds.any { !it.synchronized }) {
                        SynchronizeDialog.INFO
                    } else {
                        SynchronizeDialog.SUCCESS
                    }
                    uiState = uiState.copy(
                        roomName = room.name,
                        blinds = blinds.map {
                            Pair(
                                it,
                                if (it.synchronized) {
                                    SynchronizeBlindStatus.SUCCESS
                                } else {
                                    SynchronizeBlindStatus.WAITING
                                }

                            )
                        }.toMutableStateList(),
                        visibleDialog = dialog,
                    )
                }

                else -> uiState = uiState.copy(roomName = room.name, visibleDialog = SynchronizeDialog.OPTIONAL_ERROR)
            }


        }
    }

    fun onEvent(event: SynchronizeRoomUIEvent) {
        when (event) {
            // Only logged; no job, scan or connection is stopped here.
            CancelSynchronizing -> {
                trackingManager.logTimerSync("cancelUpdateClick")
            }

            StartSynchronizing -> {
                trackingManager.logTimerSync("beginUpdateClick")
                hideDialog()
                continueWithNextBlind()
            }


            OnLowBatteryDialogContinueClick -> {
                hideDialog()
                continueWithNextBlind()
            }

            // first throws if no blind is in CONNECTION_ERROR, so this event is only valid after
            // connectionFailed has left a blind in that state.
            OnRetryConnectingClick -> {
                connectionRetriesLeft -= 1
                val blind = uiState.blinds.first { it.second == SynchronizeBlindStatus.CONNECTION_ERROR }
                changeStatusOfBlind(blind.first, SynchronizeBlindStatus.WAITING)
                continueWithNextBlind()
            }

            // Uses up the forced retry, so the next round that ends with failures shows
            // OPTIONAL_ERROR instead.
            OnRetryForceErrorClick -> {
                errorSyncRetriesLeft -= 1
                hideDialog()
                retryErrorBlinds()
            }

            OnRetryOptionalErrorClick -> {
                hideDialog()
                retryErrorBlinds()
            }
        }
    }

    /**
     * Only ERROR blinds are queued again; BATTERY_LOW and CONNECTION_ERROR blinds keep their
     * status and still count as failures at the end.
     */
    private fun retryErrorBlinds() {
        uiState.blinds.filter { it.second == SynchronizeBlindStatus.ERROR }.forEach {
            changeStatusOfBlind(it.first, SynchronizeBlindStatus.WAITING)
        }
        continueWithNextBlind()
    }

    private fun hideDialog() {
        uiState = uiState.copy(visibleDialog = null)
    }

    /**
     * Drives the whole run and is called whenever a blind's turn ends. It starts the next WAITING
     * blind in list order or, when none is left, picks the closing dialog.
     */
    private fun continueWithNextBlind() {
        val nextBlind = uiState.blinds.firstOrNull { it.second == SynchronizeBlindStatus.WAITING }?.first
        if (nextBlind == null) { // All blinds done, check if all succeeded or if some failed
            // Any status other than SUCCESS counts as a failure here, including BATTERY_LOW and
            // CONNECTION_ERROR.
            uiState = if (uiState.blinds.any { it.second != SynchronizeBlindStatus.SUCCESS }) {
                if (errorSyncRetriesLeft > 0) {
                    // Show force retry
                    uiState.copy(visibleDialog = SynchronizeDialog.FORCE_ERROR)
                } else {
                    // Show optional retry
                    uiState.copy(visibleDialog = SynchronizeDialog.OPTIONAL_ERROR)
                }
            } else {
                uiState.copy(visibleDialog = SynchronizeDialog.SUCCESS)
            }
        } else {
            connectToBlind(nextBlind)
        }
    }

    private fun connectToBlind(blindSync: BlindSync) {
        // The blind is marked CONNECTING first so that onError can find it if the scan fails.
        changeStatusOfBlind(blindSync, SynchronizeBlindStatus.CONNECTING)
        val device = BluetoothHelper().getDevice(blindSync.mac)
        // An unknown device type means the adapter has no record of this address, so it is scanned
        // for by MAC and onDeviceFound calls back here. If a scan is already running, a connection
        // is tried directly.
        if (device.bluetoothDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN && !scanManager.isScanning) {
            // Device unavailable, start scan
            scanningFor = blindSync
            scanManager.setFilters(listOf(blindSync.mac))
            scanManager.startScan(this)
        } else {
            // Start connection
            val connection = DeviceConnection(
                conMan,
                device,
                blind = mapToBlind(blindSync),
                setBlindNotSyncronizedInteractor = setBlindNotSyncronizedInteractor,
            )
            // All listeners are attached before connectDevice so no state change of the new
            // connection is missed. Each listener replaces the job left by the previous blind.
            listenToBatteryStatus(connection)
            listenToDeviceConnection(connection)
            listenToTimerCleared(connection)
            listenToTimerSuccess(connection)
            listenToTimerDataSynchronized(connection)
            currentConnection = connection
            connection.connectDevice()
        }
    }

    /**
     * The CONNECTION_TIMEOUT of 10 s runs as a child of connectionJob, so cancelling connectionJob
     * also cancels it. DeviceConnectonCollector cancels it once the connection reports true.
     */
    private fun listenToDeviceConnection(deviceConnection: DeviceConnection) {
        connectionJob?.cancel()
        connectionJob = viewModelScope.launch {
            timeoutJob = launch {
                delay(CONNECTION_TIMEOUT)
                connectionFailed(uiState.blinds.first { it.first.mac == deviceConnection.blind.mac }.first)
            }
            deviceConnection.connection.apply {
                // Reset so the first value the flow replays is false, which the collector ignores.
                value = false
                asFlow().flowOn(Dispatchers.Default).collect(DeviceConnectonCollector(this@SynchronizeRoomViewModel))
            }
        }
    }

    /**
     * With MAX_CONNECTION_RETRIES of 2, the first failure leaves CONNECTION_ERROR and a retry
     * lowers the count to 1. The next failure leaves CONNECTION_ERROR again and a retry lowers it
     * to 0, so the third failure marks ERROR. That gives a blind three attempts. In the
     * CONNECTION_ERROR case the queue waits for OnRetryConnectingClick.
     */
    private fun connectionFailed(blind: BlindSync) {
        if (connectionRetriesLeft == 0) {
            Timber.i("Error listenToDeviceConnection " + blind.mac)
            changeStatusOfBlind(blind, SynchronizeBlindStatus.ERROR)
            // Reset so the next blind starts with the full number of retries.
            connectionRetriesLeft = MAX_CONNECTION_RETRIES
            continueWithNextBlind()
        } else {
            trackingManager.logTimerSyncFlow("error", mapToBlind(blind), "connectionError")
            changeStatusOfBlind(blind, SynchronizeBlindStatus.CONNECTION_ERROR)
        }
    }

    /** The blind has taken the clock, the last step: its timers are in, so the server is told. */
    private fun listenToTimerDataSynchronized(deviceConnection: DeviceConnection) {
        deviceConnection.timerDataSynchronized.value = false
        timerDataSynchronizedJob?.cancel()
        timerDataSynchronizedJob = viewModelScope.launch {
            // Suspends until the blind reports the data as taken. The timeout from
            // TimerSuccessCollector is cancelled so that it cannot fail a blind that has finished.
            deviceConnection.timerDataSynchronized.asFlow().first { it }
            timeoutJob?.cancel()
            deviceConnection.disconnect()
            synchronizeBlindTimer(uiState.blinds.first { it.first.id == deviceConnection.blind.id }.first)
        }
    }

    /**
     * The battery reading is the first answer after connecting and gates every later step; see
     * BatteryStatusCollector.
     */
    private fun listenToBatteryStatus(deviceConnection: DeviceConnection) {
        batteryStatusJob?.cancel()
        batteryStatusJob = viewModelScope.launch {
            deviceConnection.apply {
                batteryStatus.asFlow().flowOn(Dispatchers.Default)
                    .collect(BatteryStatusCollector(this@SynchronizeRoomViewModel, this@apply, this@launch))
            }
        }
    }

    private fun listenToTimerCleared(deviceConnection: DeviceConnection) {
        // The count starts at zero for each connection and is copied into the collector, which
        // keeps its own running total.
        var clearedTimerCount: Int = 0
        deviceConnection.timerCleared.value = false
        timerClearedJob?.cancel()
        timerClearedJob = viewModelScope.launch {
            deviceConnection.apply {
                timerCleared.asFlow().flowOn(Dispatchers.Default)
                    .collect(TimerClearedCollector(this@SynchronizeRoomViewModel, this@apply, clearedTimerCount, this@launch))
            }
        }
    }

    /**
     * Counts successful timer writes against the expected number. A blind without timers gets no
     * listener, because setNewTimers then skips writing and goes straight to the server.
     */
    private fun listenToTimerSuccess(deviceConnection: DeviceConnection) {
        var addedTimersCount = 0
        uiState.blinds.first { it.first.id == deviceConnection.blind.id }.let { blind ->
            val expectedTimerCount = getBlindTimers(blind.first).size
            if (expectedTimerCount > 0) {
                deviceConnection.timerSuccess.value = false
                timerSuccessJob?.cancel()
                timerSuccessJob = viewModelScope.launch {
                    deviceConnection.apply {
                        timerSuccess.asFlow().flowOn(Dispatchers.Default)
                            .collect(
                                TimerSuccessCollector(
                                    viewModel = this@SynchronizeRoomViewModel,
                                    deviceConnection = this@apply,
                                    successCount = addedTimersCount,
                                    timerCount = expectedTimerCount,
                                    scope = this@launch,
                                    blindSync = blind.first,
                                )
                            )
                    }
                }
            }
        }
    }

    /**
     * Runs after the clear step. It writes every timer, numbering them 1 to n in list order
     * through blindIndex, so three timers get 1, 2 and 3. It then arms TIMER_COMMAND_TIMEOUT of 15
     * s, which TimerSuccessCollector replaces once every write has succeeded.
     */
    private fun setNewTimers(deviceConnection: DeviceConnection) {
        val blind = uiState.blinds.first { it.first.id == deviceConnection.blind.id }.first
        val scenes = getBlindTimers(blind)
        if (scenes.isNotEmpty()) {
            scenes.forEachIndexed { index, scene ->
                scene.blindIndex?.index = index + 1
                val timer = mapToTimer(scene)
                Timber.i("ADD TIMER " + scene + "   ------- " + timer)
                deviceConnection.editTimer(
                    timer = timer,
                    settings = scene.settings,
                )
            }

            // Cancelled before being replaced, so the clear-timers deadline from
            // BatteryStatusCollector cannot fire while timers are written.
            timeoutJob?.cancel()
            timeoutJob = viewModelScope.launch {
                delay(TIMER_COMMAND_TIMEOUT)
                trackingManager.logTimerSyncFlow("error", deviceConnection.blind, "writeTimerError")
                Timber.i("Error setNewTimers " + deviceConnection.blind.mac )
                changeStatusOfBlind(blind, SynchronizeBlindStatus.ERROR)
                deviceConnection.disconnect()
                continueWithNextBlind()
            }
        } else {
            // All timers removed, synchronize. The clear-timers timeout is no longer needed.
            timeoutJob?.cancel()
            deviceConnection.disconnect()
            synchronizeBlindTimer(blind)
        }
    }

    /**
     * Only the first MAX_TIMERS_PER_BLIND scenes are read, and only those whose timer has a
     * blindIndex. Example: 20 scenes, of which 2 among the first 16 lack a timer or an index, give
     * 14 timers, and scenes 17 to 20 are dropped. setNewTimers and listenToTimerSuccess both use
     * this, so the written and expected counts agree.
     */
    private fun getBlindTimers(blindSync: BlindSync): List<TimerSync> {
        return blindSync.scenes
            .take(MAX_TIMERS_PER_BLIND)
            .filter { it.timer?.blindIndex != null }
            .mapNotNull { it.timer }
    }

    /**
     * Reports the blind to the server and ends its turn either way, with SUCCESS or ERROR followed
     * by the next blind. It launches in viewModelScope rather than in a listener job, so
     * cancelling the listener jobs for the next blind does not stop it.
     */
    private fun synchronizeBlindTimer(blindSync: BlindSync) {
        viewModelScope.launch {
            synchronizeBlindTimer.blindSync = blindSync
            when (val result = synchronizeBlindTimer.invoke()) {
                is Success -> {
                    trackingManager.logTimerSyncFlow("success", mapToBlind(blindSync))
                    changeStatusOfBlind(blindSync, SynchronizeBlindStatus.SUCCESS)
                }

                else -> {
                    trackingManager.logTimerSyncFlow("error", mapToBlind(blindSync), "updatingBackendError")
                    Timber.i("Error synchronizeBlindTimer " + blindSync.mac)
                    changeStatusOfBlind(blindSync, SynchronizeBlindStatus.ERROR)
                }
            }

            continueWithNextBlind()
        }
    }

    /**
     * Finds the blind by BlindSync equality and swaps its pair in the state list. The blind must
     * be in the list, since indexOf gives -1 otherwise and the index access throws.
     */
    private fun changeStatusOfBlind(blind: BlindSync, status: SynchronizeBlindStatus) {
        val index = uiState.blinds.map { it.first }.indexOf(element = blind)
        uiState.blinds[index] = uiState.blinds[index].copy(second = status)
    }

    /**
     * Only first-generation motors get the speed100 command. It is sent after all timers are
     * written and before the clock is synchronized.
     */
    private fun juggle(deviceConnection: DeviceConnection) {
        if (deviceConnection.blind.motorType.getGeneration() == MotorTypeGeneration.FIRST) {
            deviceConnection.sendWriteCommand(BlissCommands.speed100)
        }
    }

    /**
     * Cancelling connectionJob also ends any connection timeout launched inside it.
     */
    private fun clearJobs() {
        timeoutJob?.cancel()
        connectionJob?.cancel()
        batteryStatusJob?.cancel()
        timerClearedJob?.cancel()
        timerSuccessJob?.cancel()
        timerDataSynchronizedJob?.cancel()
    }

    /**
     * Devices whose address is not in the room are ignored. scanningFor is cleared before
     * connecting so that onScanFinished does not fail a blind that was found.
     */
    override fun onDeviceFound(device: Device) {
        uiState.blinds.firstOrNull { it.first.mac == device.bluetoothDevice.address }?.let {
            if (scanningFor?.mac == it.first.mac) scanningFor = null
            connectToBlind(it.first)
        }
    }

    /**
     * Code 2 only restarts the adapter and does not change the blind's CONNECTING status. Any
     * other code fails the blind in CONNECTING and moves on.
     */
    override fun onError(code: Int) {
        when (code) {

            2 -> scanManager.restartAdapter()

            else -> {
                uiState.blinds.firstOrNull { it.second == SynchronizeBlindStatus.CONNECTING }?.let {
                    Timber.i("Error onScanFinished " + it.first.mac )
                    changeStatusOfBlind(it.first, SynchronizeBlindStatus.ERROR)
                    continueWithNextBlind()
                }
            }
        }
    }

    override fun onScanFinished() {
        // Scanning is stopped here, and connectToBlind only starts a scan when isScanning is
        // false.
        scanManager.finishScanning()
        // A blind the scan did not find fails as a connection that timed out.
        scanningFor?.let {
            scanningFor = null
            connectionFailed(it)
        }
    }

    /**
     * Stops everything tied to this screen: the listener and timeout jobs, a scan still searching,
     * and the open connection.
     */
    override fun onCleared() {
        super.onCleared()
        clearJobs()
        if (scanningFor != null) scanManager.finishScanning()
        scanningFor = null
        currentConnection?.disconnect()
        currentConnection = null
    }

    /**
     * A true connection value cancels the connection deadline and restores the retry budget. False
     * values are ignored, so a drop after connecting does not fail the blind here.
     */
    internal class DeviceConnectonCollector(private val viewModel: SynchronizeRoomViewModel) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                viewModel.timeoutJob?.cancel()
                viewModel.connectionRetriesLeft = MAX_CONNECTION_RETRIES
            }
        }
    }

    /**
     * A status of 0 means the battery is fine. The battery job is then cancelled so later readings
     * are not handled, the blind is marked SYNCHRONIZING and all timers are cleared. Any other
     * status disconnects, marks BATTERY_LOW and shows LOW_BATTERY, and continuing then skips this
     * blind because it is no longer WAITING.
     */
    internal class BatteryStatusCollector(
        private val viewModel: SynchronizeRoomViewModel,
        private val deviceConnection: DeviceConnection,
        private val scope: CoroutineScope,
    ) : FlowCollector<BlindBattery> {
        override suspend fun emit(value: BlindBattery) {
            viewModel.uiState.blinds.first { it.first.id == deviceConnection.blind.id }.let { blind ->
                if (value.status == 0) { // Battery OK
                    viewModel.batteryStatusJob?.cancel()
                    viewModel.changeStatusOfBlind(blind.first, SynchronizeBlindStatus.SYNCHRONIZING)
                    deviceConnection.clearAllTimers()
                    // The CLEAR_TIMERS_TIMEOUT of 15 s stays armed until setNewTimers cancels it
                    // after the clear step.
                    viewModel.timeoutJob = viewModel.viewModelScope.launch {
                        delay(CLEAR_TIMERS_TIMEOUT)
                        viewModel.trackingManager.logTimerSyncFlow("error", deviceConnection.blind, "deleteTimersError")
                        Timber.i("Error listenToBatteryStatus " + deviceConnection.blind.mac)
                        viewModel.changeStatusOfBlind(blind.first, SynchronizeBlindStatus.ERROR)
                        deviceConnection.disconnect()
                        viewModel.continueWithNextBlind()
                    }
                } else { // Battery low
                    viewModel.trackingManager.logTimerSyncFlow("error", deviceConnection.blind, "lowBatteryError")
                    deviceConnection.disconnect()
                    viewModel.changeStatusOfBlind(blind.first, SynchronizeBlindStatus.BATTERY_LOW)
                    viewModel.uiState = viewModel.uiState.copy(visibleDialog = SynchronizeDialog.LOW_BATTERY)
                }
            }
        }
    }

    /**
     * Counts true values of timerSuccess, and only the value that brings the count to exactly
     * timerCount moves on. Example: with 5 timers the fifth true triggers juggle, swaps the write
     * deadline for SYNCHRONIZE_TIMEOUT of 45 s and calls synchronizeTimerData, while a sixth true
     * does nothing. listenToTimerDataSynchronized cancels that deadline.
     */
    internal class TimerSuccessCollector(
        private val viewModel: SynchronizeRoomViewModel,
        private val deviceConnection: DeviceConnection,
        private var successCount: Int,
        private val timerCount: Int,
        private val scope: CoroutineScope,
        private val blindSync: BlindSync,
    ) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                successCount += 1
                if (successCount == timerCount) {
                    viewModel.juggle(deviceConnection)
                    viewModel.timeoutJob?.cancel()
                    viewModel.timeoutJob = scope.launch {
                        delay(SYNCHRONIZE_TIMEOUT)
                        viewModel.trackingManager.logTimerSyncFlow("error", deviceConnection.blind, "tooManyTimersError")
                        deviceConnection.disconnect()
                        viewModel.changeStatusOfBlind(blindSync, SynchronizeBlindStatus.ERROR)
                        viewModel.continueWithNextBlind()
                    }
                    deviceConnection.synchronizeTimerData()
                }
            }
        }
    }

    /**
     * Counts true values of timerCleared and moves on to writing only after exactly
     * MAX_TIMERS_PER_BLIND, 16, clears. It also cancels the battery job again before setNewTimers.
     */
    internal class TimerClearedCollector(
        private val viewModel: SynchronizeRoomViewModel,
        private val deviceConnection: DeviceConnection,
        private var clearedTimerCount: Int,
        private val scope: CoroutineScope,
    ) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                clearedTimerCount += 1
                if (clearedTimerCount == MAX_TIMERS_PER_BLIND) {
                    viewModel.batteryStatusJob?.cancel()
                    viewModel.setNewTimers(deviceConnection)
                }
            }
        }
    }

    /**
     * Timeouts are in milliseconds, as delay takes them.
     */
    companion object {

        private const val SYNCHRONIZE_TIMEOUT = 45000L
        private const val CONNECTION_TIMEOUT = 10000L
        private const val TIMER_COMMAND_TIMEOUT = 15000L
        private const val CLEAR_TIMERS_TIMEOUT = 15000L
        private const val MAX_CONNECTION_RETRIES = 2
        private const val MAX_ERROR_SYNC_RETRIES = 1
        private const val MAX_TIMERS_PER_BLIND = 16
    }
}
