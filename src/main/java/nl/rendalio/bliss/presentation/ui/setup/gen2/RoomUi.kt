package nl.rendalio.bliss.presentation.ui.setup.gen2

import nl.rendalio.bliss.presentation.util.UiText

/**
 * A room in the room picker; subtitle says why a room can't be selected.
 */
data class RoomUi(
    val name: String,
    val isSelectable: Boolean,
    val subtitle: UiText? = null,
)
