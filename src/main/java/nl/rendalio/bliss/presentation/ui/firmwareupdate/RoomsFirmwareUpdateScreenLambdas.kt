/*
 * Holds composable content for the rooms firmware-update screen as vals on a public object, so
 * each lambda is built once and shared. One lambda supplies body text for a lazy list item. The
 * other two render the screen from hard-coded rooms, and the surface version places the plain
 * preview on the theme background.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindSoftwareVersion
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText

/**
 * Contains composable lambdas for [RoomsFirmwareUpdateUI].
 */
object RoomsFirmwareUpdateScreenLambdas {
    /**
     * The body text keeps the size and weight of bodyLarge and only swaps its color for
     * onSurfaceVariant, which tones the text down compared with the default on-surface color.
     */
    internal val itemBody: @Composable LazyItemScope.() -> Unit = {
        AppText(
            text = stringResource(R.string.firmware_body),
            style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),
        )
    }

    /**
     * Preview for [RoomsFirmwareUpdateUI]
     */
    internal val roomsPreview: @Composable () -> Unit = {
        RoomsFirmwareUpdateUI(
            rooms = listOf(
                Room(
                    name = "Room 1",
                    blinds = mutableListOf(
                        Blind(
                            name = "Blind 1",
                            type = BlindType.PlisseTopDown,
                            softwareVersion = BlindSoftwareVersion(
                                uid = "101010",
                                imageVersion = "",
                                minor = "",
                                envKey = "",
                                autoUpdateReady = true,
                                scheduledTime = "",
                            ),
                        ),
                        Blind(
                            name = "Blind 2",
                            type = BlindType.PlisseBottomUp,
                            softwareVersion = BlindSoftwareVersion(
                                uid = "202020",
                                imageVersion = "",
                                minor = "",
                                envKey = "",
                                autoUpdateReady = false,
                                scheduledTime = "",
                            ),
                        ),
                    ),
                ),
                Room(
                    name = "Room 2",
                    blinds = mutableListOf(
                        Blind(
                            name = "Blind 2",
                            type = BlindType.DoubleRoller,
                            softwareVersion = BlindSoftwareVersion(
                                uid = "202020",
                                imageVersion = "",
                                minor = "",
                                envKey = "",
                                autoUpdateReady = false,
                                scheduledTime = "",
                            ),
                        ),
                    ),
                ),
            ),
            onUpdateRoomClick = {},
            onCancel = {},
        )
    }

    /**
     * Sets the Surface color to the theme background instead of the default surface color, so the
     * preview shows the screen on its full-page backdrop.
     */
    internal val roomsSurfacePreview: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.background,
        ) {
            roomsPreview()
        }
    }
}
