/*
 * Screen state for the firmware update flow: the room, one BlindFirmwareUI per blind, the open
 * dialog, service flags and debug text.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.compose.runtime.mutableStateListOf

import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeDialog

/**
 * The default blinds is a Compose snapshot list, and copy() shares that same instance between
 * states.
 */
data class BlindFirmwareUpdateUIState(
    val room: Room = Room(),
    val blinds: MutableList<BlindFirmwareUI> = mutableStateListOf(),
    val visibleDialog: SynchronizeDialog? = null,
    val startUpdateService: Boolean = false,
    val updateServiceCompleted: Boolean = false,
    val firmwareSuccess: Boolean = false,
    val debugText: String = ""
)
