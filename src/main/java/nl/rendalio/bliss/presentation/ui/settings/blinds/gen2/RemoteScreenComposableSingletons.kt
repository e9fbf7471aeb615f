/*
 * Supplies preview content for RemoteScreenUI. lambda_1 passes two navigation entries, one for the
 * remote string resource and one for the unpair string resource, each with an empty click handler,
 * plus an empty onNavigationClick. lambda_2 wraps lambda_1 in a Surface colored with the theme
 * background.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData

/**
 * lambda_1 is read inside lambda_2's body only when lambda_2 runs, so the single lambda_1 instance
 * is reused as the Surface content on every composition.
 */
object RemoteScreenComposableSingletons {
    // Preview content with no-op callbacks
    internal val lambda_1: @Composable () -> Unit =
        { ->
            RemoteScreenUI(
                navigationButtons = listOf(
                    AppCardListItemDefaultData(
                        title = stringResource(R.string.settings_blindRemote),
                        onClick = {}
                    ),
                    AppCardListItemDefaultData(
                        title = stringResource(R.string.settings_blindUnpair),
                        onClick = {}
                    )
                ),
                onNavigationClick = {}
            )
        }

    // Wraps the preview content in a surface with the theme background
    internal val lambda_2: @Composable () -> Unit =
        {
            Surface(
                color = MaterialTheme.colorScheme.background,
                content = lambda_1
            )
        }
}
