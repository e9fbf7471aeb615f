package nl.rendalio.bliss.presentation.ui.settings

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.util.SingleEvent
import nl.rendalio.bliss.presentation.util.UiText

/**
 * The rooms of the home, the room and blind being edited and the room's blinds. The events are
 * handed to the screen once.
 */
data class RoomViewState(
    val rooms: List<Room> = emptyList(),
    val editRoom: Room? = null,
    val editBlind: Blind? = null,
    val roomBlinds: List<Blind> = emptyList(),
    val isRenameRoomLoading: Boolean = false,
    val renameOperationCompletedEvent: SingleEvent<Unit>? = null,
    val error: SingleEvent<UiText>? = null,
)
