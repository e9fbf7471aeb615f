package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.runtime.Composable

/**
 * Uses LOWER_RAIL_OPEN mode. The placeholder strings only show where each text lands on screen.
 */
object LimitAdjustmentScreenComposableSingletons {
    // Preview content with sample texts and no-op callbacks
    internal val lambda_1: @Composable () -> Unit =
        { ->
            AdjustOpenLimitUI(
                screenTitle = "Title",
                name = "TEST",
                example = "Name",
                hitTheLimit = "Subtitle",
                mode = AdjustLimitMode.LOWER_RAIL_OPEN,
                onOpen = {},
                onClose = {},
                setLimitHandler = {},
                onSave = {},
                onCancel = {},
                onStart = {},
                onStop = {}
            )
        }
}
