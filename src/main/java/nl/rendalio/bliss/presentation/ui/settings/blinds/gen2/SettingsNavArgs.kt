package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import nl.rendalio.bliss.models.Blind

/**
 * Arguments of the blind settings screens; the property names are the saved-state keys.
 */
data class SettingsNavArgs(
    val blind: Blind,
    val roomName: String,
)
