/*
 * Draws a design-system button in one of four styles chosen by ButtonType, with an optional
 * drawable icon placed before, after, above or below a centered label. AppButton picks the
 * container composable and its enabled and disabled colors, then passes text, style, icon and tint
 * to ButtonContent. ButtonContent arranges AppButtonIcon and AppButtonText in a Row or Column,
 * adding a gu-sized gap only when the label is non-empty. The preview functions render all four
 * types inside HDTheme, once with darkTheme set to true.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * Draws a drawable resource id through painterResource. The tint argument is used only while
 * enabled, so any tint a caller computes for the disabled state is ignored here. The default
 * Color.Unspecified leaves the drawable's own colors untouched.
 */
@Composable
fun AppButtonIcon(enabled: Boolean, icon: Int, tint: Color = Color.Unspecified) {
    if (enabled) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            tint = tint
        )
    } else {
        // Disabled icons fall back to the current content color
        Icon(
            painter = painterResource(id = icon),
            contentDescription = ""
        )
    }
}

/**
 * Centers the label by copying the caller's style with TextAlign.Center, leaving the passed
 * TextStyle unchanged. It is still composed when text is empty, so ButtonContent always emits a
 * text node.
 */
@Composable
private fun AppButtonText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle
) {
    AppText(
        modifier = modifier,
        text = text,
        style = style.copy(
            textAlign = TextAlign.Center
        )
    )
}

/**
 * The iconTint default is worked out from type at call time, so it follows the active theme. For
 * example, TONAL_BUTTON gets onPrimaryContainer, which matches the contentColor set on the tonal
 * container below. The textStyle default is labelLarge with its weight forced to Normal, and
 * onClick defaults to a no-op.
 */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    type: ButtonType = ButtonType.BUTTON,
    text: String = "",
    textStyle: TextStyle = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Normal),
    icon: Int? = null,
    iconPosition: IconPosition = IconPosition.START,
    iconTint: Color = when (type) {
        ButtonType.BUTTON -> MaterialTheme.colorScheme.onPrimary
        ButtonType.OUTLINED_BUTTON -> MaterialTheme.colorScheme.primary
        ButtonType.TEXT_BUTTON -> MaterialTheme.colorScheme.primary
        ButtonType.TONAL_BUTTON -> MaterialTheme.colorScheme.onPrimaryContainer
    },
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    contentPadding: PaddingValues = ButtonContentPadding.Normal,
    onClick: () -> Unit = { }
) {
    // Every branch receives the same modifier, enabled flag and shape. Only TEXT_BUTTON moves
    // contentPadding onto the content, because its container takes no padding parameter.
    when (type) {
        ButtonType.BUTTON -> {
            // No colors are passed, so the filled button uses the Material 3 Button defaults for
            // container and content in both states.
            androidx.compose.material3.Button(
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                shape = shape,
                contentPadding = contentPadding
            ) {
                ButtonContent(
                    enabled = enabled,
                    text = text,
                    textStyle = textStyle,
                    icon = icon,
                    iconPosition = iconPosition,
                    iconTint = iconTint
                )
            }
        }

        ButtonType.OUTLINED_BUTTON -> {
            // The border and the text color are set here by hand for both states. Primary is used
            // while enabled, and onSurface at 12% alpha for the disabled border and 38% for
            // disabled text.
            androidx.compose.material3.OutlinedButton(
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                shape = shape,
                border = BorderStroke(
                    width = 1.dp,
                    color = if (enabled) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                    },
                ),
                contentPadding = contentPadding
            ) {
                // The text color is baked into a copy of textStyle rather than relying on the
                // button's content color. A caller's own text color is therefore overwritten for
                // this type.
                ButtonContent(
                    enabled = enabled,
                    text = text,
                    textStyle = if (enabled) {
                        textStyle.copy(color = MaterialTheme.colorScheme.primary)
                    } else {
                        textStyle.copy(
                            color = MaterialTheme.colorScheme.onSurface.copy(
                                alpha = 0.38f
                            )
                        )
                    },
                    icon = icon,
                    iconPosition = iconPosition,
                    iconTint = if (enabled) {
                        iconTint
                    } else {
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
                    }
                )
            }
        }

        ButtonType.TEXT_BUTTON -> {
            // Drawn as a clickable Card with a transparent container in both states, so the look
            // differs from the other types only through the content color: primary, or onSurface
            // at 38% alpha when disabled.
            androidx.compose.material3.Card(
                modifier = modifier,
                onClick = onClick,
                enabled = enabled,
                shape = shape,
                colors = CardDefaults.cardColors(
                    containerColor = Color.Transparent,
                    contentColor = MaterialTheme.colorScheme.primary,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
                ),
            ) {
                // Card content runs in a ColumnScope, which is why align(CenterHorizontally) is
                // available. The padding is applied here because the Card itself is given no
                // content padding.
                ButtonContent(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(contentPadding),
                    enabled = enabled,
                    text = text,
                    textStyle = textStyle,
                    icon = icon,
                    iconPosition = iconPosition,
                    iconTint = iconTint
                )
            }
        }

        ButtonType.TONAL_BUTTON -> {
            // Explicit ButtonColors replace the tonal defaults. The container is primaryContainer
            // with onPrimaryContainer content, and the disabled colors use onSurface at 12% for
            // the container and 38% for the content.
            androidx.compose.material3.FilledTonalButton(
                onClick = onClick,
                modifier = modifier,
                enabled = enabled,
                shape = shape,
                colors = ButtonColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    disabledContainerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
                    disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
                ),
                contentPadding = contentPadding,
            ) {
                ButtonContent(
                    enabled = enabled,
                    text = text,
                    textStyle = textStyle,
                    icon = icon,
                    iconPosition = iconPosition,
                    iconTint = iconTint
                )
            }
        }
    }
}

/**
 * With an icon, the modifier goes to the surrounding Row or Column; without one, it goes straight
 * to the text. The bodyLarge default style applies only when this is called directly, since
 * AppButton always passes its own textStyle.
 */
@Composable
fun ButtonContent(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    text: String = "",
    textStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    icon: Int? = null,
    iconPosition: IconPosition = IconPosition.START,
    iconTint: Color
) {
    if (icon != null) {
        // START and END lay out horizontally and differ only in child order. TOP and BOTTOM stack
        // vertically with a smaller gap of gu(1) instead of gu(2).
        when (iconPosition) {
            IconPosition.START -> {
                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    AppButtonIcon(enabled, icon, iconTint)
                    // The gap is skipped for an empty label, so an icon-only button has no stray
                    // space beside the icon. The empty AppButtonText is still composed after it.
                    if (text.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier.size(gu(2))
                        )
                    }
                    AppButtonText(text = text, style = textStyle)
                }
            }

            IconPosition.TOP -> {
                // Arrangement.Top packs icon, gap and text from the top of the column. Horizontal
                // centering comes from horizontalAlignment.
                Column(
                    modifier = modifier,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    AppButtonIcon(enabled, icon, iconTint)
                    if (text.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier.size(gu(1))
                        )
                    }
                    AppButtonText(text = text, style = textStyle)
                }
            }

            IconPosition.END -> {
                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    AppButtonText(text = text, style = textStyle)
                    if (text.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier.size(gu(2))
                        )
                    }
                    AppButtonIcon(enabled, icon, iconTint)
                }
            }

            IconPosition.BOTTOM -> {
                Column(
                    modifier = modifier,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    AppButtonText(text = text, style = textStyle)
                    if (text.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier.size(gu(1))
                        )
                    }
                    AppButtonIcon(enabled, icon, iconTint)
                }
            }
        }
    } else {
        // No icon means no Row or Column wrapper, so the caller's modifier applies to the text
        // itself. In the TEXT_BUTTON case, that modifier carries the centering and padding.
        AppButtonText(
            modifier = modifier,
            text = text,
            style = textStyle
        )
    }
}

/**
 * Shows the four button types under HDTheme with only its first argument given, so the remaining
 * theme settings keep their defaults.
 */
@Preview
@Composable
fun AppButtonPreview() {
    HDTheme("") {
        AppButtonPreviewContent()
    }
}

/**
 * Renders on a foldable device frame with system UI and night mode. It also sets darkTheme = true
 * explicitly, so HDTheme switches schemes whatever it reads from the configuration.
 */
@Preview(
    device = Devices.PIXEL_FOLD,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun AppButtonDarkPreview() {
    HDTheme(
        "",
        darkTheme = true,
    ) {
        AppButtonPreviewContent()
    }
}

/**
 * Also annotated as a preview, so it renders on its own with the bare MaterialTheme rather than
 * HDTheme. The Surface gives the column a theme-driven background. Each button is fixed at 360dp
 * wide and uses the same drawable at the default START position.
 */
@Preview(
    device = Devices.PIXEL_FOLD,
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun AppButtonPreviewContent() {
    Surface {
        Column(
            verticalArrangement = Arrangement.spacedBy(gu(1)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppButton(
                modifier = Modifier.width(360.dp),
                type = ButtonType.BUTTON,
                text = "BUTTON",
                icon = R.drawable.bliss_logo_transparent_24px
            )
            AppButton(
                modifier = Modifier.width(360.dp),
                type = ButtonType.OUTLINED_BUTTON,
                text = "OUTLINED BUTTON",
                icon = R.drawable.bliss_logo_transparent_24px
            )
            AppButton(
                modifier = Modifier.width(360.dp),
                type = ButtonType.TEXT_BUTTON,
                text = "TEXT BUTTON",
                icon = R.drawable.bliss_logo_transparent_24px
            )
            AppButton(
                modifier = Modifier.width(360.dp),
                type = ButtonType.TONAL_BUTTON,
                text = "TONAL BUTTON",
                icon = R.drawable.bliss_logo_transparent_24px
            )
        }
    }
}
