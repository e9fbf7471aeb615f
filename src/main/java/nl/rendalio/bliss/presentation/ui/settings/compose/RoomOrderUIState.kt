package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.runtime.mutableStateListOf

import nl.rendalio.bliss.models.Room

/**
 * The default is a Compose state list, so in-place swaps notify observers.
 */
data class RoomOrderUIState(
  val rooms: List<Room> = mutableStateListOf(),
)
