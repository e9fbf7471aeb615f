package nl.rendalio.bliss.presentation.ui.timersynchronization

import androidx.compose.runtime.mutableStateListOf
import nl.rendalio.bliss.models.BlindSync

/**
 * One entry per blind of the room with its status; elements are replaced, not changed in place.
 */
data class SynchronizeRoomUIState(
    val roomName: String = "",
    val blinds: MutableList<Pair<BlindSync, SynchronizeBlindStatus>> = mutableStateListOf(),
    val visibleDialog: SynchronizeDialog? = null,
)
