/*
 * Renders a card with a title, an optional subtitle, optional leading and trailing icons and an
 * optional suffix slot, in a plain variant and a clickable variant. Both variants wrap the same
 * shared row layout in a Material3 Surface. The clickable variant first resolves its container and
 * content colors from error, enabled and backgroundColor, then passes a title color down to the
 * layout. When disabled, it also draws a translucent onSurface layer over the content.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.clickablecard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * Defines the alpha value used when content(text, icon, etc.) is disabled
 */
const val DisabledAlpha = 0.38f

/**
 * Defines the alpha value used when container is disabled
 */
const val DisabledContainerOpacity = 0.12f

/**
 * AppCard, a non-clickable card with just the content
 */
@Composable
fun AppCard(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: AnnotatedString? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    shape: CornerBasedShape = MaterialTheme.shapes.large,
    titleColor: Color = Color.Unspecified,
) {
    // The Surface keeps its default color here. titleColor defaults to Color.Unspecified, so the
    // title style is copied with its color left unset.
    Surface(
        modifier = modifier,
        shape = shape,
    ) {
        AppCardContent(
            title = title,
            subtitle = subtitle,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            suffix = suffix,
            titleColor = titleColor
        )
    }
}

/**
 * AppCard a clickable card with customizable content
 */
@Composable
fun AppCard(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: AnnotatedString? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    shape: CornerBasedShape = MaterialTheme.shapes.large,
    onClick: () -> Unit,
    enabled: Boolean = true,
    error: Boolean = false,
    titleColor: Color? = null,
    backgroundColor: Color? = null,
) {
    // Error takes precedence even when the card is disabled, and backgroundColor is used only
    // while enabled. For example, error=false, enabled=false and a red backgroundColor give the
    // surface color.
    val containerColor = when {
        error -> MaterialTheme.colorScheme.errorContainer
        backgroundColor != null && enabled -> backgroundColor
        else -> MaterialTheme.colorScheme.surface
    }

    // When enabled, contentColorFor returns the matching on-color for a color-scheme container.
    // For a custom backgroundColor outside the scheme, it falls back to the current
    // LocalContentColor. When disabled, onSurface is dimmed to DisabledAlpha instead.
    val contentColor = if(enabled)
        contentColorFor(containerColor) else
        MaterialTheme.colorScheme.onSurface.copy(alpha = DisabledAlpha)

    // Surface handles the click and ignores it when enabled is false. The modifier from the caller
    // is extended with semantics rather than replaced.
    Surface(
        onClick = onClick,
        enabled = enabled,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        modifier = modifier
            .semantics {
                role = Role.Button
            },
    ) {
        // The Box sizes itself to the card content, so the disabled overlay below can match
        // exactly that area.
        Box(contentAlignment = Alignment.TopStart) {
            // When enabled, a missing titleColor falls back to contentColor. When disabled, the
            // title always uses the dimmed contentColor, so a custom titleColor is ignored.
            AppCardContent(
                title = title,
                subtitle = subtitle,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                suffix = suffix,
                titleColor = if(enabled) titleColor ?: contentColor else contentColor
            )
            // The overlay is emitted after the content, so it draws on top. matchParentSize lets
            // it cover the content without changing the Box's measured size.
            if(!enabled)
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = DisabledContainerOpacity))
                )
        }
    }
}

/**
 * Card Content to define the inner design of the card
 */
@Composable
fun AppCardContent(
    title: String,
    subtitle: AnnotatedString? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    suffix: (@Composable () -> Unit)? = null,
    titleColor: Color
) {
    // The row stays at least gu(20) tall and centers all slots vertically, so icons line up with
    // the middle of a one- or two-line title.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = gu(20))
            .padding(
                start = gu(4),
                top = gu(3),
                end = gu(4),
                bottom = gu(3),
            )
    ) {
        // The leading slot is optional, and the column adds start padding only when a leading icon
        // is present, so a card without one has no empty gap.
        leadingIcon?.invoke()
        // weight(1f) gives the text column all remaining width, which pushes the suffix and
        // trailing icon to the end of the row.
        Column(
            modifier = Modifier
                .padding(start =  if (leadingIcon != null) gu(4) else gu(0))
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is bold and is cut with an ellipsis after two lines, so long titles cannot
            // grow the card without limit.
            AppText(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.W700,
                    color = titleColor
                ),
            )
            // The subtitle has no maxLines, so it can wrap and make the card taller.
            subtitle?.let {
                AppText(
                    text = it,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                )
            }
        }
        // The spacer appears only when both a suffix and a trailing icon exist. A trailing icon
        // without a suffix sits directly after the text column.
        suffix?.let {
            it()
            if (trailingIcon != null) {
                Spacer(modifier = Modifier.size(gu(5)))
            }
        }
        trailingIcon?.invoke()
    }
}

/**
 * The preview fills every slot, a leading image, subtitle, suffix and trailing icon, using the
 * clickable-free overload.
 */
@Preview
@Composable
fun AppCardPreview() {
    HDTheme("", true) {
        AppCard(
            modifier = Modifier.fillMaxWidth(),
            leadingIcon = {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = R.drawable.ic_wifi),
                    contentDescription = null
                )
            },
            title = "Title field",
            subtitle = AnnotatedString("Helper Text"),
            trailingIcon = {
                Icon(
                    modifier = Modifier.size(24.dp),
                    painter = painterResource(id = R.drawable.ic_expand),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            },
            suffix = {
                Image(
                    modifier = Modifier.size(24.dp * 2, 24.dp),
                    painter = painterResource(id = R.drawable.ic_battery),
                    contentDescription = null
                )

            },
        )
    }

}
