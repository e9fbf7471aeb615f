/*
 * Carries one blind to its screen as the navigation argument.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import nl.rendalio.bliss.models.Blind

data class BlindTypeDirectionGen1ScreenNavArgs(
    val blind: Blind,
)
