/*
 * Carries the rooms nav argument, a JSON string RoomOrderViewModel decodes.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

data class RoomOrderScreenNavArgs(
  val rooms: String,
)
