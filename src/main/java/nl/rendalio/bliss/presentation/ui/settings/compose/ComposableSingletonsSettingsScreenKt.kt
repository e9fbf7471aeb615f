/*
 * Builds composable pieces for the settings screen: an empty content lambda, a small circular
 * Surface that uses it, a spacer for lazy list items, and a sample SettingsUI wrapped in a
 * Surface. The sample state lists three rooms and four action cards, and every callback is a
 * no-op.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

object ComposableSingletonsSettingsScreenKt {

    /**
     * The empty body serves as the circle's content, so that Surface draws only its shape and
     * color.
     */
    internal val `lambda-1`: @Composable () -> Unit = {}

    // Small filled circle without content
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.size(gu(2)),
            shape = CircleShape,
            color = Color(0xFFF1462C),
            content = `lambda-1`
        )
    }

    /**
     * The LazyItemScope receiver means this fits where lazy list item content is expected, such as
     * item { } inside a LazyColumn; it adds gu(4) of vertical space.
     */
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(gu(4))
        )
    }

    /**
     * The rooms pass their values positionally, so their meaning follows SettingsRoomUI's
     * constructor order; "Room 1" uses 3, 5, false and "Room 2" uses 0, 0, true, covering zero and
     * non-zero inputs. Each card gets a label and an empty click lambda, and nine empty lambdas
     * follow.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        SettingsUI(
            SettingsUIState(
                listOf(
                    SettingsRoomUI("Room 1", 3, 5, false),
                    SettingsRoomUI("Room 2", 0, 0, true),
                    SettingsRoomUI("Room 3", 1, 0, true)
                ),
                true
            ),
            false,
            listOf(
                AppCardListItemDefaultData("Add blind") {},
                AppCardListItemDefaultData("Blind status") {},
                AppCardListItemDefaultData("Firmware update") {},
                AppCardListItemDefaultData("Room order") {}
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }

    /**
     * No color is given, so the Surface uses Material3's default, the color scheme's surface
     * color.
     */
    internal val `lambda-5`: @Composable () -> Unit = {
        Surface(
            content = `lambda-4`
        )
    }
}
