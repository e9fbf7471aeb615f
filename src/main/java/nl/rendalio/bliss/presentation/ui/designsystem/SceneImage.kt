/*
 * Shows a remote image cropped to fill a rounded, optionally clickable tile, with a spinner while
 * Glide loads it. When a non-blank title is given, a bottom-aligned column lays a checkmark, the
 * title and a subtitle in white over the image. The selected flag drives both the primary-colored
 * border and the checkmark, while enabled only decides whether clicks reach onClick.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * The image uses matchParentSize, so it takes no part in sizing the Box; the tile's size comes
 * from modifier and, when a title is shown, from the fillMaxSize column.
 */
@Composable
fun SceneImage(
    modifier: Modifier = Modifier,
    url: String,
    title: String = "",
    subTitle: String? = null,
    enabled: Boolean = false,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    // An unselected tile still draws its border, only in Transparent, so one modifier chain serves
    // both states.
    val color = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    // Clipping comes first so the click ripple and everything drawn inside stay within the rounded
    // corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(gu(2)))
            .clickable(enabled, onClick = onClick)
            .border(gu(1), SolidColor(color), RoundedCornerShape(gu(5)))
    ) {
        // With a null contentDescription, accessibility services skip the image itself.
        GlideImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.ic_spinner),
        )
        // A blank or whitespace-only title hides the whole overlay, so the checkmark and subtitle
        // also disappear even when selected is true or subTitle is set.
        if (title.isBlank().not()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = gu(2)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom,
            ) {
                if (selected) {
                    Icon(
                        painter = painterResource(R.drawable.ic_checkmark),
                        contentDescription = "",
                        modifier = Modifier.size(gu(15)),
                        tint = Color.White
                    )
                }


                // weight(1f, fill = false) lets the title shrink and ellipsize when space runs
                // short, so the spacers and subtitle below keep their room instead of being pushed
                // out of the bottom-aligned column.
                AppText(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = Color.White,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        shadow = Shadow(
                            color = Color.Black.copy(alpha = 0.15f),
                            offset = Offset(0f, 2f),
                            blurRadius = 4f
                        )
                    ),
                    modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false),
                )
                Spacer(modifier = Modifier.size(gu()))
                // A null subTitle is rendered as empty text rather than skipped, so both spacers
                // around it are always laid out.
                AppText(
                    text = subTitle ?: "",
                    style = MaterialTheme.typography.bodySmall.copy(color = Color.White),
                )
                Spacer(modifier = Modifier.size(gu(2)))
            }
        }
    }
}

@Preview
@Composable
private fun SceneImagePreview() {
    HDTheme("") {
    }
}
