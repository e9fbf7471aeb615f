package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import nl.rendalio.bliss.domain.extensions.isWhole
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * This is a composable element that allows the user to increment or decrement a value. It also
 * allows for the user to manually input a value.
 *
 * @param modifier modifying the layout of the element
 * @param minValue the minimum value that the element can have
 * @param maxValue the maximum value that the element can have
 * @param currentValue the current value of the element
 * @param onValueChange the callback that is called when the value is changed
 * @param onMinusClick the callback that is called when the minus button is clicked
 * @param onPlusClick the callback that is called when the plus button is clicked
 * @param suffix the suffix that is shown after the value (for example, °C or %)
 *
 */
@Composable
fun IncrementDecrementInputField(
    modifier: Modifier,
    minValue: Float,
    maxValue: Float,
    currentValue: Float,
    onValueChange: (Float) -> Unit,
    onMinusClick: () -> Unit,
    onPlusClick: () -> Unit,
    suffix: String = "",
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(gu(2)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button is disabled at the bound and the click re-checks it, so onMinusClick fires
        // only while currentValue is above minValue.
        AppButton(
            modifier = Modifier.size(gu(12)),
            type = ButtonType.OUTLINED_BUTTON,
            icon = R.drawable.ic_minus,
            enabled = currentValue > minValue,
            shape = CircleShape,
            onClick = {
                if (currentValue > minValue) {
                    onMinusClick.invoke()
                }
            }
        )

        // Keyed on currentValue, so the shown text is rebuilt only when the caller passes a new
        // value. Edits are never written back to textState, so the field shows whatever the
        // caller's value formats to.
        val textState = remember(currentValue) {
            val text = if (currentValue.isWhole()) {
                currentValue.toInt().toString()
            } else {
                // Non-whole values show one decimal, formatted with the default locale.
                String.format("%.1f", currentValue)
            }

            mutableStateOf(
                TextFieldValue(
                    text = text,
                    selection = TextRange(currentValue.toString().length),
                )
            )
        }

        AppTextField(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = gu(2)),
            value = textState.value,
            onValueChange = { newValue ->
                val inputText = newValue.text
                val newInputValue = buildString {

                    var decimalPoint = -1
                    var position = -1
                    var numbers = 0

                    // Only digits are appended, so every other character, the point included, is
                    // dropped. "18.5" becomes "185", and the divide loop below restores the scale.
                    inputText.forEachIndexed { index, c ->

                        when {
                            Character.isDigit(c) -> {
                                append(c)
                                numbers++
                                position = index
                            }

                            // Only the first point's index is recorded. Later points are ignored.
                            c == '.' && decimalPoint == -1 -> {
                                decimalPoint = index
                                position = index
                            }
                        }
                    }

                    val inputNumber = newValue.toString().toFloatOrNull() ?: 0.0f
                    if (numbers > 2 && inputNumber > maxValue && decimalPoint == -1) {
                        insert(position, '.')
                    }

                }

                val newInputFloat = newInputValue.toFloatOrNull()?.let {
                    var value = it
                    // This shifts the decimal point left until the value fits under maxValue. With
                    // max 28, "185" gives 18.5 and "2000" gives 20.0. A value already at or below
                    // maxValue is left unchanged.
                    while (value > maxValue) {
                        value /= 10
                    }

                    value
                }
                if (newInputFloat != null && newInputFloat in minValue..maxValue) {
                    onValueChange.invoke(newInputFloat)
                } else {
                    onValueChange.invoke(minValue)
                }
            },
            suffix = {
                AppText(text = suffix)
            },
            isError = false,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            )
        )

        // Likewise, onPlusClick fires only while currentValue is below maxValue.
        AppButton(
            modifier = Modifier.size(gu(12)),
            type = ButtonType.OUTLINED_BUTTON,
            icon = R.drawable.ic_plus,
            enabled = currentValue < maxValue,
            shape = CircleShape,
            onClick = {
                if (currentValue < maxValue) {
                    onPlusClick.invoke()
                }
            }
        )
    }
}

@Preview
@Composable
fun IncrementDecrementInputFieldPreview() {

    HDTheme("") {

        // The preview steps by 1 and relies on the buttons disabling at 12 and 28 to stay in
        // range.
        var currentValue by remember {
            mutableStateOf(18f)
        }

        IncrementDecrementInputField(
            modifier = Modifier,
            minValue = 12f,
            maxValue = 28f,
            currentValue = currentValue,
            onValueChange = {
                currentValue = it
            },
            onMinusClick = {
                currentValue -= 1
            },
            onPlusClick = {
                currentValue += 1
            },
            suffix = "\u2103"
        )
    }
}
