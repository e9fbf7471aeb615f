/*
 * Room scenes screen state; uiStateId gets a fresh UUID per successful fetch.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import nl.rendalio.bliss.models.Room

data class RoomScenesUIState(
  val uiStateId: String = "",
  val room: Room = Room(),
)
