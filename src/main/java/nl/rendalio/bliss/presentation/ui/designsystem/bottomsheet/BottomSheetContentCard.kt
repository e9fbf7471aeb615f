/*
 * Lays out a bottom sheet's message card: a centered title, body text and an optional help text
 * button in a full-width padded column, then an optional full-width retry button. The title and
 * body each read the window height from WindowInfo and switch to smaller typography at or below a
 * 600 dp threshold; the body also gets less bottom padding there. A preview composable loops over
 * light and dark themes.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.IconPosition
import nl.rendalio.bliss.presentation.ui.designsystem.WindowInfo
import nl.rendalio.bliss.presentation.ui.designsystem.rememberWindowInfo
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * The comparisons use <=, so a height of exactly 600 dp already gets the compact title and body
 * styles.
 */
private val screenHeightThreshold = 600.dp

/**
 * Callers can pass their own WindowInfo in place of the remembered default. Title and body come
 * after defaulted parameters, so they are usually passed by name.
 */
@Composable
fun BottomSheetContentCard(
    modifier: Modifier = Modifier,
    info: WindowInfo = rememberWindowInfo(),
    title: String,
    body: String,
    onHelpClick: (() -> Unit)? = null,
    onRetryClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = gu(2), vertical = gu(2)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BottomSheetContentCardTitle(
            info = info,
            title = title,
        )

        Spacer(modifier = Modifier.height(gu()))

        BottomSheetContentCardBody(
            info = info,
            body = body,
        )

        // The help button is emitted only when a handler is given, and that lambda is passed
        // straight in as its click action.
        onHelpClick?.let {
            AppButton(
                type = ButtonType.TEXT_BUTTON,
                text = stringResource(R.string.setup_scanHelp),
                icon = R.drawable.ic_chevron_compose,
                iconPosition = IconPosition.END,
                onClick = it,
            )
        }
    }

    // The retry button is emitted after the column, as its sibling
    onRetryClick?.let {
        // Being outside the column, this button gets none of its gu(2) padding or centering, and
        // where it appears depends on the layout the caller puts this composable in.
        AppButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.default_retry),
            onClick = it,
        )
    }
}

@Composable
private fun BottomSheetContentCardTitle(
    info: WindowInfo,
    title: String,
) {
    // For example, a 600 dp screen height picks titleSmall and a 601 dp height picks titleMedium.
    val titleStyle = if (info.screenHeight <= screenHeightThreshold) {
        MaterialTheme.typography.titleSmall
    } else {
        MaterialTheme.typography.titleMedium
    }

    // copy keeps the chosen style's size and replaces only the weight, set to bold W700, and the
    // alignment, set to centered.
    AppText(
        text = title,
        style = titleStyle.copy(
            fontWeight = FontWeight.W700,
            textAlign = TextAlign.Center,
        ),
    )
}

@Composable
private fun BottomSheetContentCardBody(
    info: WindowInfo,
    body: String,
) {
    // Besides the smaller style, the compact branch uses gu(2) bottom padding instead of gu(3),
    // which shrinks the gap below the body.
    if (info.screenHeight <= screenHeightThreshold) {
        AppText(
            modifier = Modifier.padding(bottom = gu(2)),
            text = body,
            style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
        )
    } else {
        AppText(
            modifier = Modifier.padding(bottom = gu(3)),
            text = body,
            style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center),
        )
    }
}

@Composable
fun BottomSheetContentCardPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The theme wrapper is built twice, first light and then dark.
        listOf(false, true).forEach { darkTheme ->
            HDTheme(
                dealerTheme = "",
                darkTheme = darkTheme,
            ) {
            }
        }
    }
}
