/*
 * Navigation arguments for the rooms firmware update screen, holding its rooms as one string.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

data class RoomsFirmwareUpdateScreenNavArgs(
    val rooms: String
)
