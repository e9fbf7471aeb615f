/*
 * Supplies one preview lambda that renders AdjustOpenLimitUI in LOWER_RAIL_OPEN mode with
 * placeholder texts. All seven button callbacks are empty, so up, down, step, stop, save and exit
 * do nothing.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.runtime.Composable

/**
 * Arguments are passed by name, so their order here need not match the parameter order of
 * AdjustOpenLimitUI.
 */
object LimitAdjustmentScreenComposableSingletons {
    // Preview content with sample texts and no-op callbacks
    internal val lambda_1: @Composable () -> Unit =
        { ->
            AdjustOpenLimitUI(
                title = "Title",
                blindName = "TEST",
                adjustingProcessDescription = "Name",
                adjustingProcessTitle = "Subtitle",
                limitMode = AdjustLimitMode.LOWER_RAIL_OPEN,
                onUpClick = {},
                onDownClick = {},
                onStepUpClick = {},
                onSaveClick = {},
                onExitClicked = {},
                onStepDownClick = {},
                onStopClick = {}
            )
        }
}
