/*
 * Runs a firmware update over Bluetooth for the blinds in one room that have an update pending,
 * one blind at a time. The blind list comes from the saved "room" state and is kept as a
 * snapshot-state list in uiState. Each entry's status decides the next step, and
 * continueWithNextBlind always takes the first WAITING blind. Helper classes such as
 * DeviceConnectionListener, BatteryStatusListener and BlindFirmwareVersionSaver receive this view
 * model and work through its internal members. A SYNCHRONIZING blind counts as the one being
 * updated, so connectToBlind reconnects to it to read its version instead of starting a new
 * upload.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.File
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateFirmwareVersionInteractor
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateUIEvent.*
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeBlindStatus
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeDialog
import nl.rendalio.bliss.repositories.FileManager
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager

import timber.log.Timber

/**
 * Also serves as the ScanCallback for its own scans, so scan results come back through
 * onDeviceFound, onScanFinished and onError.
 */
@HiltViewModel
class BlindFirmwareUpdateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val scanManager: ScanManager,
    private val conMan: ConnectionManager,
	private val setBlindNotSyncronizedInteractor: SetBlindNotSyncronizedInteractor,
    internal val updateFirmwareVersionInteractor: UpdateFirmwareVersionInteractor,
	internal val fileManager: FileManager,
	internal val trackingManager: TrackingManager,
) : ViewModel(), ScanCallback {

	companion object {
		/**
		 * retryErrorBlinds resets each ERROR blind to this many connection retries. onScanFinished
		 * uses connectionRetriesLeft > 0 to choose between CONNECTION_ERROR and ERROR.
		 */
		const val MAX_CONNECTION_RETRIES = 2
		/**
		 * With 1, the first run that ends with failures shows FORCE_ERROR. After one
		 * OnRetryForceErrorClick the counter is 0, and any later failed end shows OPTIONAL_ERROR
		 * instead.
		 */
		const val MAX_ERROR_SYNC_RETRIES = 1
	}

	private var errorSyncRetriesLeft = MAX_ERROR_SYNC_RETRIES
    /**
     * Falls back to an empty Room() when the handle has no "room" key. init reads only its first
     * value.
     */
    private val _roomFlow = savedStateHandle.getStateFlow("room", Room())
    var uiState: BlindFirmwareUpdateUIState by mutableStateOf(BlindFirmwareUpdateUIState())
        internal set
	/**
	 * The single open blind connection. It is disconnected before every move to the next blind and
	 * when the view model is cleared.
	 */
	var currentDeviceConnection: MultiConnectViewModel.DeviceConnection? = null
    internal var connectionJob: Job? = null
    internal var timeoutJob: Job? = null
    internal var batteryStatusJob: Job? = null
    internal var firmwareUpdateActivatedJob: Job? = null
    private var firmwareVersionJob: Job? = null
    /** The MAC of the blind a scan is looking for, until the scan finds it. */
    private var scanningFor: String? = null

    /**
     * Every blind in the list starts WAITING and the INFO dialog is shown first. With no blind
     * needing an update the list is empty, and all() over it is true, so starting goes straight to
     * SUCCESS.
     */
    init {
        viewModelScope.launch {
            val room = _roomFlow.first()
            uiState = uiState.copy(
                room = room,
                blinds = room.blinds
                    .filter { it.hasFirmwareVersionUpdate }
					.map {
						BlindFirmwareUI(
							blind = it,
							status = SynchronizeBlindStatus.WAITING,
						)
					}
                    .toMutableStateList(),
                visibleDialog = SynchronizeDialog.INFO,
            )
        }
    }

	fun onEvent(event: BlindFirmwareUpdateUIEvent) {
		when (event) {
			StartSynchronizing -> {
				trackingManager.logFirmwareUpdateFlow(action = "beginUpdateClick")
				hideDialog()
				continueWithNextBlind()
			}
			// Only logs the click. No job, scan or connection is stopped here.
			CancelSynchronizing -> {
				trackingManager.logFirmwareUpdateFlow(action = "cancelUpdateClick")
			}
			is UpdateServiceProgress -> {
				// With no SYNCHRONIZING blind a default Blind() is passed, and
				// changeProgressOfBlind ignores it when it matches no entry.
				val uploadingBlind = currentBlindUpdating
				changeProgressOfBlind(uploadingBlind ?: Blind(), BlindProgress.UPLOAD, event.percent)
			}
			// The uploaded blind is still SYNCHRONIZING, so connectToBlind takes its reconnect
			// branch.
			UpdateServiceCompleted -> {
				val currentBlind = currentBlindUpdating
				connectToBlind(blind = currentBlind ?: Blind())
			}
			UpdateServiceStarted -> {
				// startUpdateService is set true once the firmware file has been fetched and is cleared
				// here once the service reports it started.
				uiState = uiState.copy(startUpdateService = false)
			}
			UpdateServiceError -> {
				uiState = uiState.copy(firmwareSuccess = false)
				val currentBlind = currentBlindUpdating ?: Blind()
				trackingManager.logFirmwareUpdateFlow(firmwareUpdateStatus = "error", blind = currentBlind, statusMessage = "uploadingFirmwareError")
				handleBlindError(blind = currentBlind)
			}
			OnRetryConnectingClick -> {
				// Spends one connection retry of the first CONNECTION_ERROR blind and puts it back
				// in the queue.
				val blindToRetry = uiState.blinds.first { it.status == SynchronizeBlindStatus.CONNECTION_ERROR }
				blindToRetry.connectionRetriesLeft--
				changeStatusOfBlind(blindToRetry.blind, SynchronizeBlindStatus.WAITING)
				continueWithNextBlind()
			}
			OnRetryForceErrorClick -> {
				// Spends the error-sync retry, which turns the next failed ending into
				// OPTIONAL_ERROR.
				errorSyncRetriesLeft--
				hideDialog()
				retryErrorBlinds()
			}
			// Does not touch errorSyncRetriesLeft, so this retry can be repeated any number of
			// times.
			OnRetryOptionalErrorClick -> {
				hideDialog()
				retryErrorBlinds()
			}
			OnLowBatteryDialogContinueClick -> {
				hideDialog()
				continueWithNextBlind()
			}
			else -> {
			}
		}
	}

	internal fun saveBlindFirmwareVersion(firmwareCode: String, firmwareVersion: String) {
		Timber.i("Step 5")
		// Marks the blind finished before the interactor runs. The blind stays SYNCHRONIZING until
		// the interactor returns, so currentBlindUpdating keeps returning it until then.
		uiState = uiState.copy(firmwareSuccess = true)
		// Falls back to a default Blind() when no blind is SYNCHRONIZING.
		val blind = currentBlindUpdating ?: Blind()
		changeProgressOfBlind(blind, BlindProgress.UPLOAD_FINISHED)
		viewModelScope.launch {
			// Stores the new firmware of the updated blind and moves on to the next one
			BlindFirmwareVersionSaver(blind, firmwareVersion, firmwareCode, this@BlindFirmwareUpdateViewModel)()
		}
	}

	/**
	 * Only ERROR blinds are requeued, each with a full MAX_CONNECTION_RETRIES. CONNECTION_ERROR
	 * blinds keep their status.
	 */
	private fun retryErrorBlinds() {
		uiState.blinds.filter { it.status == SynchronizeBlindStatus.ERROR }.forEach {
			it.connectionRetriesLeft = MAX_CONNECTION_RETRIES
			changeStatusOfBlind(it.blind, SynchronizeBlindStatus.WAITING)
		}
		continueWithNextBlind()
	}

	private fun hideDialog(){
		uiState = uiState.copy(visibleDialog = null)
	}

    /**
     * Disconnects the previous blind before opening the next link. The listener jobs stay alive
     * until the next connectToBlind replaces them.
     */
    internal fun continueWithNextBlind() {
		currentDeviceConnection?.disconnect()
        val blind = uiState.blinds.find { it.status == SynchronizeBlindStatus.WAITING }?.blind
        if (blind != null) {
            connectToBlind(blind)
        } else {
			// Any blind not in SUCCESS, including one left in CONNECTION_ERROR, rules out the
			// SUCCESS dialog.
			uiState =  when {
				uiState.blinds.all { it.status == SynchronizeBlindStatus.SUCCESS } -> {
					uiState.copy(visibleDialog = SynchronizeDialog.SUCCESS)
				}
				errorSyncRetriesLeft > 0 -> {
					uiState.copy(visibleDialog = SynchronizeDialog.FORCE_ERROR)
				}
				else -> {
					uiState.copy(visibleDialog = SynchronizeDialog.OPTIONAL_ERROR)
				}
			}
        }
    }

    /**
     * Both branches scan first only when the adapter reports an unknown device type and no scan is
     * running. If a scan is already running, they go straight to connecting.
     */
    private fun connectToBlind(blind: Blind) {
        val isUpdating = currentBlindUpdating != null
        if (isUpdating) {
            // Reconnects after the upload to read the new firmware version
            val newDevice = BluetoothHelper().getDevice(blind.mac)
            if (newDevice.bluetoothDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN && !scanManager.isScanning) {
                scanningFor = blind.mac
                scanManager.setFilters(listOf(blind.mac))
                scanManager.startScan(this)
            } else {
                // Only battery and firmware-version listeners are attached here. The connection
                // timeout and update-activated listeners belong to the first connection.
                val newDeviceConnection = MultiConnectViewModel.DeviceConnection(conMan, newDevice, blind, setBlindNotSyncronizedInteractor)
				currentDeviceConnection = newDeviceConnection
				listenToBatteryStatus(newDeviceConnection)
				startListeningToFirmwareVersion(newDeviceConnection)
                // The blind restarts on its new firmware first.
                viewModelScope.launch {
                    ConnectBlindAfterDelay(newDeviceConnection)()
                }
            }
        } else {
            // CONNECTING is set before any scan so that onError can find this blind if the scan
            // fails.
            changeStatusOfBlind(blind, SynchronizeBlindStatus.CONNECTING)
            val newDevice = BluetoothHelper().getDevice(blind.mac)
            if (newDevice.bluetoothDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN && !scanManager.isScanning) {
                scanningFor = blind.mac
                scanManager.setFilters(listOf(blind.mac))
                scanManager.startScan(this)
            } else {
                val newDeviceConnection = MultiConnectViewModel.DeviceConnection(conMan, newDevice, blind, setBlindNotSyncronizedInteractor)
                currentDeviceConnection = newDeviceConnection
                listenToBatteryStatus(newDeviceConnection)
                startListeningToFirmwareUpdateActivated(newDeviceConnection)
                listenToDeviceConnection(newDeviceConnection)
                newDeviceConnection.connectDevice()
            }
        }
    }

    private fun listenToDeviceConnection(deviceConnection: MultiConnectViewModel.DeviceConnection) {
        // Cancelling connectionJob also cancels timeoutJob, because the timeout is launched as its
        // child.
        connectionJob?.cancel()
        connectionJob = viewModelScope.launch {
            val currentBlind = uiState.blinds.first { it.blind.mac == deviceConnection.blind.mac }
            // Marks the blind as failed when it does not connect in time
            timeoutJob = launch { DeviceConnectionTimeout(currentBlind, deviceConnection, this@BlindFirmwareUpdateViewModel).run() }
            // Resetting to false makes the collector's first emission false rather than a value
            // left from an earlier connection.
            deviceConnection.connection.setValue(false)
            deviceConnection.connection.asFlow().flowOn(Dispatchers.Default)
                .collect(DeviceConnectionListener(this@BlindFirmwareUpdateViewModel))
        }
    }

    private fun listenToBatteryStatus(deviceConnection: MultiConnectViewModel.DeviceConnection) {
        // Each listener starter cancels its previous job, so at most one listener of each kind
        // runs.
        batteryStatusJob?.cancel()
        batteryStatusJob = viewModelScope.launch {
            BatteryStatusListener(this@BlindFirmwareUpdateViewModel, deviceConnection).listen(this)
        }
    }

    private fun startListeningToFirmwareUpdateActivated(deviceConnection: MultiConnectViewModel.DeviceConnection) {
        firmwareUpdateActivatedJob?.cancel()
        firmwareUpdateActivatedJob = viewModelScope.launch { listenToFirmwareUpdateActivated(deviceConnection) }
    }

    private fun startListeningToFirmwareVersion(deviceConnection: MultiConnectViewModel.DeviceConnection) {
        firmwareVersionJob?.cancel()
        firmwareVersionJob = viewModelScope.launch { listenToFirmwareVersion(deviceConnection) }
    }

    internal fun handleBlindError(blind: Blind) {
        changeStatusOfBlind(blind, SynchronizeBlindStatus.ERROR)
        continueWithNextBlind()
    }

    /**
     * Finds the entry by Blind equality. For a blind not in the list, indexOf gives -1, the access
     * throws, and the catch turns the call into a no-op. Replacing the element in the snapshot
     * list lets Compose see the change.
     */
    internal fun changeStatusOfBlind(blind: Blind, status: SynchronizeBlindStatus) {
        val index = uiState.blinds.map { it.blind }.indexOf(blind)
        try {
            uiState.blinds[index] = uiState.blinds[index].copy(status = status)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * progressPercent comes from the stage via getValue. uploadPercent is only meaningful for
     * UPLOAD and defaults to 0.
     */
    internal fun changeProgressOfBlind(blind: Blind, blindProgress: BlindProgress, uploadPercent: Int = 0) {
        val index = uiState.blinds.map { it.blind }.indexOf(blind)
        try {
            uiState.blinds[index] = uiState.blinds[index].copy(progressPercent = blindProgress.getValue(uploadPercent))
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * Null means no upload is in progress, which is what connectToBlind tests to choose its
     * branch.
     */
    internal val currentBlindUpdating: Blind?
        get() = uiState.blinds.firstOrNull { it.status == SynchronizeBlindStatus.SYNCHRONIZING }?.blind

    internal suspend fun handleFirmwareDownloadSuccess(file: File, blindFirmwareUI: BlindFirmwareUI) =
        FirmwareFileFetched(this, blindFirmwareUI)(file)

    /**
     * Called only from onCleared.
     */
    private fun clearJobs() {
        timeoutJob?.cancel()
        connectionJob?.cancel()
        batteryStatusJob?.cancel()
        firmwareUpdateActivatedJob?.cancel()
        firmwareVersionJob?.cancel()
    }

	/**
	 * Devices whose address matches no listed blind are ignored. Clearing scanningFor keeps
	 * onScanFinished from failing this blind. While the scan is still marked as running,
	 * connectToBlind skips scanning again and connects.
	 */
	override fun onDeviceFound(device: Device) {
        val blindFirmwareUI = uiState.blinds.find { it.blind.mac == device.bluetoothDevice.address }
        val blind = blindFirmwareUI?.blind ?: return
        if (scanningFor == blind.mac) scanningFor = null
        connectToBlind(blind)
    }

    override fun onScanFinished() {
        scanManager.finishScanning()
        // A blind the scan did not find fails as a connection that timed out.
        val missing = uiState.blinds.find { it.blind.mac == scanningFor } ?: return
        scanningFor = null
        if (missing.connectionRetriesLeft > 0) {
            // Does not call continueWithNextBlind, so the run waits here until
            // OnRetryConnectingClick.
            changeStatusOfBlind(missing.blind, SynchronizeBlindStatus.CONNECTION_ERROR)
        } else {
            handleBlindError(missing.blind)
        }
    }

	override fun onError(code: Int) {
        when (code) {
            2 -> {
                // Restarts the adapter without changing any blind's status.
                scanManager.restartAdapter()
            }
            else -> {
                // Only a CONNECTING blind can fail here. A scan started by the reconnect branch
                // leaves the blind SYNCHRONIZING, so errors from that scan find nothing and
                // return.
                val blindFirmwareUI = uiState.blinds.find { it.status == SynchronizeBlindStatus.CONNECTING }
                val blind = blindFirmwareUI?.blind ?: return
                Timber.i("Error onScanFinished ${blind.mac}")
                changeStatusOfBlind(blind, SynchronizeBlindStatus.ERROR)
                continueWithNextBlind()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        clearJobs()
        currentDeviceConnection?.disconnect()
        // Stops the scan only while a scan target is still pending.
        if (scanningFor != null) scanManager.finishScanning()
    }
}
