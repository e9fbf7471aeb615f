/*
 * Drives the home screen: it loads rooms, flattens their scenes and blinds into the state, checks
 * for firmware updates, derives a low-battery level and either fetches a dealer logo or shows the
 * home title. The first successful room load starts one Bluetooth scan, filtered to the MACs of
 * blinds flagged for advertising data. Each matching device found passes its MAC and firmware data
 * to the firmware-version interactor. UI events become tracking calls, and dialog events also hide
 * one of two room dialogs held as Compose state. The scan reads its blinds from state, so it can
 * only start after rooms have loaded.
 */
package nl.rendalio.bliss.presentation.ui.main

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.rendalio.bliss.domain.interactors.CheckIfAvailableFirmwareUpdateInteractor
import nl.rendalio.bliss.domain.interactors.GetDealerThemeInteractor
import nl.rendalio.bliss.domain.interactors.GetHomeInteractor
import nl.rendalio.bliss.domain.interactors.SetPendingBlindsNotSyncedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateFirmwareVersionInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.OnboardingManager
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Logo
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.base.BaseViewModel
import nl.rendalio.bliss.presentation.util.SingleEvent
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import timber.log.Timber

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val scanManager: ScanManager,
    private val getHomeInteractor: GetHomeInteractor,
    private val getDealerThemeInteractor: GetDealerThemeInteractor,
    private val onboardingManager: OnboardingManager,
    private val setPendingBlindsNotSyncedInteractor: SetPendingBlindsNotSyncedInteractor,
    private val updateFirmwareVersionInteractor: UpdateFirmwareVersionInteractor,
    private val checkIfAvailableFirmwareUpdateInteractor: CheckIfAvailableFirmwareUpdateInteractor,
    private val trackingManager: TrackingManager
) : BaseViewModel<HomeViewModel.HomeViewState>(), ScanCallback {

    /**
     * Ensures repeated refresh calls start the scan only once per ViewModel. It is set just before
     * startScan and never reset.
     */
    private var hasScannedBlinds = false

    override val initState: HomeViewState = HomeViewState()

    init {
        // The dealer logo is fetched once, at construction, apart from any refresh.
        loadDealerLogo()
    }

    /**
     * Holds the visibility flag paired with the room the dialog is about. The empty Room() only
     * fills the pair while nothing has been shown. Writes go only through the setters below.
     */
    var roomNotSyncedDialogVisible by mutableStateOf(false to Room())
        private set
    var roomForceUpdateDialogVisible by mutableStateOf(false to Room())
        private set

    /**
     * Updates replace the whole snapshot via copy. isThereALowBattery stays -1 until checkBlinds
     * first runs, and after that it is 0, 1 or 2.
     */
    data class HomeViewState(
        var rooms: List<Room> = arrayListOf(),
        val scenes: List<Scene> = listOf(),
        val blinds: List<Blind> = listOf(),
        val availableFirmwareUpdate: Boolean = false,
        val dealerLogo: Logo? = null,
        val homeTitleVisible: Boolean = false,
        val errorMessage: SingleEvent<String>? = null,
        val isLoading: Boolean = false,
        val isNewUser: Boolean = false,
        val isThereALowBattery: Int = -1,
        val isNetworkAvailable: Boolean = true
    )

    /**
     * loadRooms only launches a coroutine, so isNewUser is updated at once while the rooms arrive
     * later.
     */
    fun refresh() {
        loadRooms()
        state = state.copy(isNewUser = onboardingManager.isNewUser)
    }

    fun setIsNetworkAvailable(isNetworkAvailable: Boolean) {
        state = state.copy(isNetworkAvailable = isNetworkAvailable)
    }

    fun setIsNewUser(newUser: Boolean) {
        // Always clears the flag. For an existing user, only the blinds already in state are
        // marked, so the list is empty if rooms have not loaded yet.
        onboardingManager.shouldShowNewUser = false
        if (newUser) onboardingManager.resetOnboardingList()
        else onboardingManager.markBlindsOnboarded(state.blinds)
    }

    private fun loadRooms() {
        viewModelScope.launch {
            val result = getHomeInteractor()

            // A failed load leaves the state unchanged and does not start the scan, so a later
            // refresh can still start it.
            if (result !is Success) return@launch
            val rooms = result.data.rooms
            // The interactor reads the rooms from this property, so it must be set before the call
            // below.
            checkIfAvailableFirmwareUpdateInteractor.rooms = rooms

            // Example: rooms with 2 and 3 scenes give one list of 5 scenes, in room order; blinds
            // are collected the same way.
            val scenes = mutableListOf<Scene>()
            rooms.forEach { room ->
                scenes.addAll(room.scenes)
            }
            val blinds = mutableListOf<Blind>()
            rooms.forEach { room ->
                blinds.addAll(room.blinds)
            }

            // Suspends; the state copy after it sees any changes made while it ran.
            val availableFirmwareUpdate = checkIfAvailableFirmwareUpdateInteractor()

            // The state is read after the firmware check, so a dealer logo or network change
            // made meanwhile is kept.
            state = state.copy(
                rooms = rooms,
                scenes = scenes,
                blinds = blinds,
                availableFirmwareUpdate = availableFirmwareUpdate
            )
            // The battery icon follows the rooms just loaded.
            checkBlinds()

            state.rooms?.forEach {
                Timber.v("Rooms: $it")
            }
            if (!hasScannedBlinds) {
                hasScannedBlinds = true
                startScan()
            }
        }
    }

    /**
     * Result: 2 if any blind reports 2, else 1 if any reports 1, else 0. For example, statuses [1,
     * 0, 2] give 2, [0, 1] give 1 and an empty list gives 0. The method is public, so it can also
     * be called after blinds change.
     */
    fun checkBlinds() {
        val blindsList: List<Blind> = state.blinds
        var isThereALowBattery = 0

        // A battery status of 2 takes precedence over a status of 1
        for (blindDetail in blindsList) {
            if (blindDetail.batteryStatus == 2) {
                isThereALowBattery = 2
                state = state.copy(isThereALowBattery = isThereALowBattery)
                return
            }
        }

        // Otherwise look for a battery status of 1
        for (blindDetail in blindsList) {
            if (blindDetail.batteryStatus == 1) {
                isThereALowBattery = 1
                break
            }
        }

        state = state.copy(isThereALowBattery = isThereALowBattery)
    }

    private fun loadDealerLogo() {
        viewModelScope.launch {
            try {
                val dealerTheme = getDealerThemeInteractor()
                // The comparison ignores case, so "Bliss" or "BLISS" shows the title, and no
                // dealer logo is set in that branch.
                if (dealerTheme.name.lowercase() == "bliss") {
                    state = state.copy(
                        homeTitleVisible = true
                    )
                } else {
                    // Only the first theme is used
                    dealerTheme.themes.firstOrNull()?.let {
                        val dealerLogo = Logo(
                            it.logoUrl,
                            it.darkLogoUrl,
                        )
                        state = state.copy(dealerLogo = dealerLogo)
                    }
                }
            } catch (throwable: Throwable) {
                // Any throwable from the theme fetch ends here with only a warning, so the logo
                // stays null and the title stays hidden.
                Timber.w("No logo")
            }
        }
    }

    fun setRoomNotSyncedDialogVisibility(visible: Boolean, room: Room) {
        // Replaces both the flag and the room, and assigning the new pair is what makes Compose
        // recompose.
        roomNotSyncedDialogVisible = roomNotSyncedDialogVisible.copy(first = visible, second = room)
    }

    fun setRoomForceUpdateDialogVisibility(visible: Boolean, room: Room) {
        roomForceUpdateDialogVisible = roomForceUpdateDialogVisible.copy(first = visible, second = room)
    }

    /**
     * Fire-and-forget: nothing in the home state changes here.
     */
    fun markBlindsNotSynced() {
        viewModelScope.launch {
            setPendingBlindsNotSyncedInteractor()
        }
    }

    private fun startScan() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                state.blinds
                    .filter { blind -> blind.shouldScanAdvertisingData }
                    .map { blind ->
                        blind.mac
                    }
                    .run {
                        // Any running scan is stopped before the filters are replaced, so the new
                        // MAC list applies to a fresh scan started with this ViewModel as
                        // callback.
                        scanManager.stopScanning()
                        scanManager.setFilters(this)
                        scanManager.startScan(this@HomeViewModel)
                    }
            }
        }
    }

    /**
     * A found device is matched to a blind by MAC, ignoring case, and only while that blind is
     * still flagged for advertising data; unmatched devices are ignored. The interactor is
     * configured through its properties and then invoked, so the setters must come first. The
     * version is set only for second-generation motors, so for other blinds the property keeps
     * whatever this interactor was last given.
     */
    override fun onDeviceFound(device: Device) {
        viewModelScope.launch {
            state.blinds.firstOrNull { Blind ->
                Blind.mac.equals(device.bluetoothDevice.address, ignoreCase = true) && Blind.shouldScanAdvertisingData
            }?.run {
                updateFirmwareVersionInteractor.macAddress = mac
                updateFirmwareVersionInteractor.currentFirmwareCode = device.firmwareCode
                if (motorType.getGeneration() == MotorTypeGeneration.SECOND) {
                    updateFirmwareVersionInteractor.currentFirmwareVersion = device.firmwareVersion
                }

                updateFirmwareVersionInteractor()
            }
        }
    }

    override fun onScanFinished() {}

    override fun onError(code: Int) {
        // Only code 2 restarts the adapter; every other code, and the scan finishing, is ignored.
        when (code) {
            2 -> {
                scanManager.restartAdapter()
            }
            else -> {}
        }
    }

    fun onEvent(event: HomeUIEvent) {
        // The nine plain click events are only logged. Each dialog event logs its action and then
        // hides its dialog for the room it carries.
        when (event) {
            HomeUIEvent.ActivateSceneClick,
            HomeUIEvent.AddSceneClick,
            HomeUIEvent.BatteryStatusCardClick,
            HomeUIEvent.BatteryStatusCardCloseClick,
            HomeUIEvent.BatteryStatusClick,
            HomeUIEvent.ProfileClick,
            HomeUIEvent.RoomCloseClick,
            HomeUIEvent.RoomOpenClick,
            HomeUIEvent.SettingsClick -> logHome(event)

            is HomeUIEvent.ForceUpdateDialogCancelClick -> {
                trackingManager.logHomeForceUpdateDialog(LogEventAction.CancelClick.value)
                setRoomForceUpdateDialogVisibility(visible = false, room = event.room)
            }

            is HomeUIEvent.ForceUpdateDialogCloseClick -> {
                trackingManager.logHomeForceUpdateDialog(LogEventAction.CloseClick.value)
                setRoomForceUpdateDialogVisibility(visible = false, room = event.room)
            }

            is HomeUIEvent.ForceUpdateDialogSettingsClick -> {
                trackingManager.logHomeForceUpdateDialog("settingsClick")
                setRoomForceUpdateDialogVisibility(visible = false, room = event.room)
            }

            is HomeUIEvent.TimerSyncDialogCancelClick -> {
                trackingManager.logHomeTimerSyncDialog(LogEventAction.CancelClick.value)
                setRoomNotSyncedDialogVisibility(visible = false, room = event.room)
            }

            is HomeUIEvent.TimerSyncDialogCloseClick -> {
                trackingManager.logHomeTimerSyncDialog(LogEventAction.CloseClick.value)
                setRoomNotSyncedDialogVisibility(visible = false, room = event.room)
            }

            is HomeUIEvent.TimerSyncDialogContinueClick -> {
                trackingManager.logHomeTimerSyncDialog(LogEventAction.ContinueClick.value)
                setRoomNotSyncedDialogVisibility(visible = false, room = event.room)
            }
        }
    }

    private fun logHome(event: HomeUIEvent) {
        // The event's class name becomes the tracking name with its first letter lowercased, so
        // BatteryStatusCardClick is logged as "batteryStatusCardClick". A class with no simple
        // name logs nothing.
        val eventName = event::class.simpleName?.replaceFirstChar { it.lowercase() }
        eventName?.let {
            trackingManager.logHome(it)
        }
    }
}
