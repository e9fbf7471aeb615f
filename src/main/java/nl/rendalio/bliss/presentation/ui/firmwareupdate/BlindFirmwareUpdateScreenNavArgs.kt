/*
 * Carries the single Room that the firmware update screen receives.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import nl.rendalio.bliss.models.Room

data class BlindFirmwareUpdateScreenNavArgs(
    val room: Room
)
