/*
 * Holds composable content for the blind firmware-update screen as vals on an object, so each
 * lambda is built once and shared. The LazyItemScope lambdas fit lazy list item slots. The preview
 * pair renders the screen from fixed sample data, with the surface preview wrapping the plain one.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeBlindStatus

/**
 * Contains composable lambdas for [BlindFirmwareUpdateUI].
 */
internal object BlindFirmwareUpdateScreenLambdas {
    /**
     * The title text is read from string resources, so it follows the app's current locale.
     */
    internal val itemTitle: @Composable LazyItemScope.() -> Unit = {
        AppText(
            text = stringResource(R.string.firmware_updateTitle),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    internal val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(gu(2)))
    }
    /**
     * The sample state has one blind in each of the SUCCESS, ERROR and SYNCHRONIZING statuses, so
     * every row variant is visible at once; navigateBack and onEvent do nothing.
     */
    internal val blindsPreview: @Composable () -> Unit = {
        BlindFirmwareUpdateUI(
            uiState = BlindFirmwareUpdateUIState(
                blinds = mutableListOf(
                    BlindFirmwareUI(
                        blind = Blind(name = "Blind 1"),
                        status = SynchronizeBlindStatus.SUCCESS,
                    ),
                    BlindFirmwareUI(
                        blind = Blind(name = "Blind 2"),
                        status = SynchronizeBlindStatus.ERROR,
                    ),
                    BlindFirmwareUI(
                        blind = Blind(name = "Blind 3"),
                        status = SynchronizeBlindStatus.SYNCHRONIZING,
                    ),
                ),
            ),
            navigateBack = {},
            onEvent = {},
        )
    }
    /**
     * Wraps the preview in a Material 3 Surface so it picks up the theme's surface color and
     * matching content color.
     */
    internal val blindsSurfacePreview: @Composable () -> Unit = {
        Surface {
            blindsPreview()
        }
    }
}
