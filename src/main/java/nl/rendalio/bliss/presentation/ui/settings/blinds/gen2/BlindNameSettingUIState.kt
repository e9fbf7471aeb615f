/*
 * Holds the state of the blind-name settings screen: the blind type, the name as UiText, an
 * optional error code, a saved flag, and the rooms.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.runtime.mutableStateListOf
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.setup.gen2.ErrorCode
import nl.rendalio.bliss.presentation.util.UiText

data class BlindNameSettingUIState(
    val blindType: BlindType,
    val blindName: UiText = UiText.DynamicString(""),
    val blindError: ErrorCode? = null,
    val blindSaved: Boolean = false,
    val rooms: List<Room> = mutableStateListOf(),
)
