/*
 * Holds the state of the screen that renames one blind, which arrives through the navigation
 * arguments. When created, it loads every room into the UI state and then fills in the blind's
 * type and name. onEvent turns UI events into state changes. Each edit is checked against the
 * names of all blinds in the loaded rooms, and an empty field falls back to a placeholder built
 * from the blind's MAC. A save checks the name again, writes it through the update interactor and
 * sets blindSaved only when that write succeeds.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.runtime.toMutableStateList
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
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.navArgs
import nl.rendalio.bliss.presentation.ui.setup.gen2.ErrorCode
import nl.rendalio.bliss.presentation.util.UiText

@HiltViewModel
class BlindNameSettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getRoomsInteractor: GetRoomsInteractor,
    private val updateBlindInteractor: UpdateBlindInteractor,
    private val trackingManager: TrackingManager,
) : ViewModel() {

    private val navArgsFromSavedStateHandle: SettingsNavArgs = savedStateHandle.navArgs()
    /**
     * Read from the navigation arguments on every access, so the in-place rename during Save is
     * seen by every later read.
     */
    val blind: Blind
        get() = navArgsFromSavedStateHandle.blind

    /**
     * Assigned only when loading rooms succeeds, and read only inside that branch, so a failed
     * load leaves it unset without throwing.
     */
    private lateinit var existingRooms: List<Room>

    /**
     * The Roller type is a placeholder; init replaces the type and the name with the blind's own
     * values.
     */
    private val _uiState: MutableStateFlow<BlindNameSettingUIState> =
        MutableStateFlow(BlindNameSettingUIState(blindType = BlindType.Roller))
    val uiState: StateFlow<BlindNameSettingUIState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val blind = blind
            // On any non-Success result the rooms keep the state's default value, and uniqueness
            // checks run against those rooms.
            when (val result = getRoomsInteractor()) {
                is Success -> {
                    existingRooms = result.data
                    _uiState.update { it.copy(rooms = existingRooms.toMutableStateList()) }
                }
                else -> {}
            }

            // Runs whether or not loading the rooms succeeded, so the field always starts with the
            // blind's current name.
            _uiState.update {
                it.copy(
                    blindType = blind.type,
                    blindName = UiText.DynamicString(blind.name)
                )
            }
        }
    }

    /**
     * Gathers the blinds of all rooms in the current state and returns false if any blind with a
     * different MAC has exactly this name. The blind being edited is matched by MAC, so keeping
     * its own name passes. Example: blinds (A, "Kitchen") and (B, "Hall"); renaming A to "Hall"
     * gives false, renaming it to "Kitchen" gives true, and "hall" passes because the comparison
     * is case-sensitive.
     */
    private fun isBlindNameUnique(mac: String, name: String): Boolean {
        val rooms = uiState.value.rooms
        val blinds = ArrayList<Blind>()
        rooms.forEach { room -> blinds.addAll(room.blinds) }

        blinds.forEach { blind ->
            if (name == blind.name && blind.mac != mac) return false
        }
        return true
    }

    fun onEvent(event: BlindNameSettingsUIEvent) {
        when (event) {
            is BlindNameSettingsUIEvent.CancelClick -> {
                // Only logs the click; the UI state is not touched.
                trackingManager.logEditBlindName(LogEventAction.CancelClick.value)
                return
            }
            is BlindNameSettingsUIEvent.BlindNameChanged -> {
                val blindName = event.name

                // The check uses the trimmed text but the state keeps the text as typed, so " Hall
                // " clashes with "Hall" and still shows its spaces.
                if (isBlindNameUnique(blind.mac, blindName.trim()))
                    _uiState.update {
                        it.copy(
                            blindName = UiText.DynamicString(blindName),
                            blindError = null
                        )
                    }
                else
                    _uiState.update {
                        it.copy(
                            blindName = UiText.DynamicString(blindName),
                            blindError = ErrorCode.ExistingField
                        )
                    }
            }
            is BlindNameSettingsUIEvent.BlindNameFieldLostFocus -> {
                // Only a truly empty string brings in the placeholder; a name made only of spaces
                // is kept, and any existing blindError is left as it is.
                if (event.blindName.isEmpty())
                    _uiState.update {
                        it.copy(
                            blindName = UiText.StringResource(
                                R.string.configure_blindPlaceholder,
                                blind.mac.takeLast(5)
                            )
                        )
                    }
            }
            is BlindNameSettingsUIEvent.Save -> {
                viewModelScope.launch {
                    trackingManager.logEditBlindName(LogEventAction.SaveClick.value)

                    val blind = blind
                    // Trimmed before both the check and the write, so leading and trailing spaces
                    // are never saved.
                    val newBlindName = event.blindName.trim()

                    // Checked again on save against the current rooms; on a clash nothing is
                    // written and blindSaved stays unchanged.
                    if (!isBlindNameUnique(blind.mac, newBlindName)) {
                        _uiState.update { it.copy(blindError = ErrorCode.ExistingField) }
                        return@launch
                    }

                    // The navigation blind is changed in place and must be handed to
                    // updateBlindInteractor.blind before the interactor is invoked; its name is
                    // put back if the save fails.
                    val oldBlindName = blind.name
                    blind.name = newBlindName
                    updateBlindInteractor.blind = blind
                    // A failed write sets no error in the UI state; only the in-memory name is
                    // restored.
                    if (updateBlindInteractor() !is Success) {
                        blind.name = oldBlindName
                        return@launch
                    }

                    // Reached only when the interactor returns Success.
                    _uiState.update { it.copy(blindSaved = true) }
                }
            }
        }
    }
}
