/*
 * Carries the blind and the ScreenMode the name and room screen opens in.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import nl.rendalio.bliss.models.Blind

data class BlindNameAndRoomScreenNavArgs(
    val blind: Blind,
    val mode: ScreenMode,
)
