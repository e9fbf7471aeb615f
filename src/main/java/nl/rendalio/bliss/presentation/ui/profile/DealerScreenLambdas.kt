/*
 * Holds one composable that renders DealerScreenUI with a default DealerState and callbacks that
 * do nothing.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.runtime.Composable

object DealerScreenLambdas {
    internal val lambda_1: @Composable () -> Unit = {
        DealerScreenUI(
            uiState = DealerState(),
            onNavigationClicked = { },
            onFinishAffinityClicked = {},
            onEvent = { },
        )
    }
}
