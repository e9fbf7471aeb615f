package nl.rendalio.bliss.presentation.ui.setup.gen2

import nl.rendalio.bliss.models.Blind

/**
 * blind is the saved-state key BlindTypeSelectionGen1ViewModel reads.
 */
data class BlindTypeSelectionGen1ScreenNavArgs(
    val blind: Blind,
)
