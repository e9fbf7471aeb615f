/*
 * Preset content paddings for buttons, measured in gu units; Small and ExtraSmall have no vertical
 * padding and differ only in horizontal padding.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.PaddingValues
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

object ButtonContentPadding {
    val Normal = PaddingValues(horizontal = gu(3), vertical = gu(3))
    val Small = PaddingValues(horizontal = gu(4), vertical = gu(0))
    val ExtraSmall = PaddingValues(horizontal = gu(1), vertical = gu(0))
}
