package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.runtime.Composable

/**
 * Renders DealerScreenUI with a default DealerState and callbacks that do nothing.
 */
object `ComposableSingletons$DealerScreenKt` {
    internal val lambda_1: @Composable () -> Unit = {
        DealerScreenUI(
            dealerState = DealerState(),
            onNavigationIconClick = { },
            onReloadClicked = {},
            onAction = { },
        )
    }
}
