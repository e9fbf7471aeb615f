/*
 * Renders a checkbox row as a card. AppCheckboxCard turns an optional drawable resource id into an
 * icon slot, puts an AppCheckbox in the trailing slot, and hands both to AppCard. The checked
 * state is not stored here: the caller owns isChecked and must update it from onCheckedChange,
 * because the card click and the checkbox both report through that one callback. Previews show
 * unchecked, checked and disabled states at two screen sizes.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * The card is stateless and only reads isChecked, so it looks the same until the caller recomposes
 * it with a new value. The default shape is the theme's large shape with square top corners.
 */
@Composable
fun AppCheckboxCard(
    title: String,
    subtitle: AnnotatedString? = null,
    isChecked: Boolean,
    leadingIcon: Int? = null,
    tint: Color = Color.Unspecified,
    shape: CornerBasedShape = MaterialTheme.shapes.large.copy(
        topStart = CornerSize(0),
        topEnd = CornerSize(0)
    ),
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {},
    backgroundColor: Color? = null
) {
    // A null leadingIcon gives a null slot rather than an empty lambda, so AppCard gets no leading
    // content at all.
    val leadingIconSlot: (@Composable () -> Unit)? = leadingIcon?.let {
        {
            // The default tint of Color.Unspecified makes the Material3 Icon draw the painter
            // without tinting.
            Icon(
                painter = painterResource(id = leadingIcon),
                contentDescription = "",
                tint = tint
            )
        }
    }

    // A click anywhere on the card sends the inverse of the current value, so isChecked = false
    // sends true, just as the checkbox reports. The enabled flag goes to both the card and the
    // checkbox.
    AppCard(
        title = title,
        subtitle = subtitle,
        leadingIcon = leadingIconSlot,
        trailingIcon = {
            AppCheckbox(
                modifier = Modifier.size(gu(6)),
                isChecked = isChecked,
                onCheckedChange = onCheckedChange,
                enabled = enabled
            )
        },
        onClick = { onCheckedChange(!isChecked) },
        shape = shape,
        enabled = enabled,
        backgroundColor = backgroundColor
    )
}


@Preview(name = "Checkbox Card - Compact", widthDp = 320, heightDp = 480)
@Preview(name = "Checkbox Card - Large", widthDp = 420, heightDp = 780)
@Composable
private fun AppCheckboxCardPreview() {
    // The previews are wrapped in the app theme so that MaterialTheme.shapes and colours resolve
    // as they do in the app.
    HDTheme("") {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each preview passes a no-op onCheckedChange, so taps in the preview never change the
            // shown state.
            AppCheckboxCard(
                title = "Unselected Checkbox",
                subtitle = AnnotatedString("Tap to select option"),
                isChecked = false,
                onCheckedChange = {}
            )

            AppCheckboxCard(
                title = "Selected Checkbox",
                subtitle = AnnotatedString("Option is selected"),
                isChecked = true,
                onCheckedChange = {}
            )

            AppCheckboxCard(
                title = "Checkbox with Icon",
                subtitle = AnnotatedString("Leading icon variant"),
                isChecked = true,
                onCheckedChange = {}
            )

            // With enabled = false, both the card and its checkbox get the disabled flag while
            // still showing the checked value.
            AppCheckboxCard(
                title = "Disabled Checkbox",
                subtitle = AnnotatedString("Cannot select this option"),
                isChecked = true,
                onCheckedChange = {},
                enabled = false
            )
        }
    }
}
