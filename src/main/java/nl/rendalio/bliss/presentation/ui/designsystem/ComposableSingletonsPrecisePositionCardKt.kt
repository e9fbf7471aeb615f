/*
 * Builds a PrecisePositionCard preview from fixed sample values. lambda_2 then wraps it in a
 * Surface so it draws on a Material background.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsPrecisePositionCardKt {
    /**
     * The card is passed a currentValue of 25, a quarter of the way through the 0 to 100 range.
     * The empty onValueChange, onDecrement and onIncrement callbacks never pass back a new value.
     */
    internal val lambda_1: @Composable () -> Unit = {
            PrecisePositionCard(
            modifier=Modifier.padding(all=gu(4)),
            title="Title",
            minValue=0f,
            maxValue=100f,
            currentValue=25f,
            onValueChange={ },
            onDecrement={ },
            onIncrement={ }
            )
    }

    internal val lambda_2: @Composable () -> Unit = {
            Surface(content=lambda_1)
    }
}
