/*
 * Holds one blind's firmware update row: its sync status, upload progress, firmware file and
 * remaining connection retries.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import java.io.File

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeBlindStatus

/**
 * Only connectionRetriesLeft is a var, so it can be changed in place without copy().
 */
data class BlindFirmwareUI(
    val blind: Blind,
    val status: SynchronizeBlindStatus,
    val progressPercent: Int = 0,
    val file: File = File(""),
    var connectionRetriesLeft: Int = 2
)
