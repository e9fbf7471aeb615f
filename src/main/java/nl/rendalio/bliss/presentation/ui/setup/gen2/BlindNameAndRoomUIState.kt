/*
 * Holds the state of the screen for naming a blind and choosing its room as an immutable snapshot,
 * with a default for every field so an empty state needs no arguments.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.runtime.mutableStateListOf
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.presentation.util.UiText
import nl.rendalio.bluetooth.Device

/**
 * The rooms list is mutable and shared, so copy() keeps the same list instance unless a new list
 * is passed in.
 */
data class BlindNameAndRoomUIState(
    val device: Device? = null,
    val rooms: MutableList<RoomUi> = mutableStateListOf(),
    val roomName: UiText = UiText.DynamicString(""),
    val blindType: BlindType? = null,
    val motorTypeGeneration: MotorTypeGeneration = MotorTypeGeneration.FIRST,
    val blindName: UiText = UiText.DynamicString(""),
    val selectedRoom: String? = null,
    val roomError: ErrorCode? = null,
    val blindError: ErrorCode? = null,
    val roomDialogVisible: Boolean = false,
    val blindSaved: Boolean = false,
    val blindSyncDialogVisible: Boolean = false,
    val isSaveButtonEnabled: Boolean = false
)
