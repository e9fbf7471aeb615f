/*
 * Supplies one preview lambda that renders BlindNameSettingsScreenUI with a Duette-type
 * BlindNameSettingUIState and empty onEvent and onCloseClick handlers, so no input has any effect.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.runtime.Composable
import nl.rendalio.bliss.models.BlindType

object BlindNameSettingsScreenComposableSingletons {
    // Preview content with no-op callbacks
    internal val lambda_1: @Composable () -> Unit =
        {
            BlindNameSettingsScreenUI(
                uiState = BlindNameSettingUIState(blindType = BlindType.Duette),
                onEvent = {},
                onCloseClick = {}
            )
        }
}
