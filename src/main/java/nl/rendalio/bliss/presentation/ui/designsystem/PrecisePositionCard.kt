/*
 * A titled card around IncrementDecrementInputField that shows a percentage. It keeps no state of
 * its own, so the shown value changes only when the caller passes a new currentValue in response
 * to onValueChange, onDecrement or onIncrement.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * A titled card that sets a position in percent by steps or by typing.
 */
@Composable
fun PrecisePositionCard(
    modifier: Modifier = Modifier,
    title: String,
    minValue: Float,
    maxValue: Float,
    currentValue: Float,
    onValueChange: (Float) -> Unit,
    onDecrement: () -> Unit,
    onIncrement: () -> Unit,
) {
    // The large shape from the theme rounds the card, and its content sits 16 dp (gu(4)) inside
    // it.
    Surface(modifier = modifier, shape = MaterialTheme.shapes.large) {
        Column(modifier = Modifier.padding(gu(4))) {
            AppText(text = title, style = appTextLabel)
            // Leaves an 8 dp (gu(2)) gap between the title and the field.
            Spacer(modifier = Modifier.height(gu(2)))
            // minValue and maxValue are passed through as they are, the minus and plus buttons are
            // mapped to onDecrement and onIncrement, and the suffix shows the value as a
            // percentage.
            IncrementDecrementInputField(
                modifier = Modifier.fillMaxWidth(),
                minValue = minValue,
                maxValue = maxValue,
                currentValue = currentValue,
                onValueChange = onValueChange,
                onMinusClick = onDecrement,
                onPlusClick = onIncrement,
                suffix = "%",
            )
        }
    }
}
