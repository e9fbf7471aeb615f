package nl.rendalio.bliss.presentation.ui.setup.gen2

import nl.rendalio.bliss.models.Blind

/**
 * The property names are the saved-state keys BlindPreviewViewModel reads.
 */
data class BlindPreviewNavArgs(
    val blind: Blind,
    val roomName: String,
)
