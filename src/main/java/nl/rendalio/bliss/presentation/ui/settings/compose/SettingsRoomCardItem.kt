/*
 * Draws one room setting as a clickable card, reading the entry at a fixed index from a list given
 * at construction. The caller supplies the corner shape when invoking, so the same item can be
 * shaped by its position in a surrounding list.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard

internal class SettingsRoomCardItem(
    private val roomSettings: List<AppCardListItemDefaultData>,
    private val index: Int
) {
    /**
     * index must be a valid position in roomSettings, since every field is read with
     * roomSettings[index] each time this composes.
     */
    @Composable
    operator fun invoke(shape: CornerBasedShape) {
        // A null suffix passes null, so no suffix slot is drawn. A null trailingIcon still
        // passes a lambda that draws nothing.
        AppCard(
            title = roomSettings[index].title,
            suffix = roomSettings[index].suffix?.let {
                {
                    AppText(text = it)
                }
            },
            onClick = roomSettings[index].onClick,
            shape = shape,
            trailingIcon = {
                roomSettings[index].trailingIcon?.let {
                    Icon(painter = painterResource(it), contentDescription = "")
                }
            },
        )
    }
}
