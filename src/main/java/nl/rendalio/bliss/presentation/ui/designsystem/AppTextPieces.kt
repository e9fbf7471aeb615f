/*
 * Text building blocks that share the label start padding and the gu grid: a bold large title, a
 * list sub-headline that can optionally be selected, a card list item title, and a fixed 128 dp
 * spacer.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

@Composable
fun AppTextTitleLarge(text: String, modifier: Modifier = Modifier) {
    // The padding is chained after the caller's modifier, so it applies inside whatever the caller
    // has already set: 16 dp (gu(4)) horizontally and 8 dp (gu(2)) vertically.
    AppText(
        modifier = modifier.padding(horizontal = Dimens.labelStartPadding, vertical = gu(2)),
        text = text,
        style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.W700),
    )
}

/** A headline above a group of list items; with isSelectable the user can select and copy it. */
@Composable
fun AppListItemSubHeadline(text: String, isSelectable: Boolean = false) {
    // The headline is kept as a composable lambda, so the same text can be placed inside either
    // selection wrapper without being written twice.
    val headline = @Composable {
        AppText(
            modifier = Modifier.padding(start = Dimens.labelStartPadding, top = gu(4), bottom = gu(2)),
            text = text,
            style = appTextLabel,
        )
    }
    // DisableSelection keeps the headline out of the selection even when an enclosing
    // SelectionContainer would otherwise take it in.
    if (isSelectable) SelectionContainer { headline() } else DisableSelection { headline() }
}

@Composable
fun AppCardListItemTitle(text: String) {
    // Same padding and style as the sub-headline, but with no selection wrapper, so it follows
    // whatever selection setting encloses it.
    AppText(
        modifier = Modifier.padding(start = Dimens.labelStartPadding, top = gu(4), bottom = gu(2)),
        text = text,
        style = appTextLabel,
    )
}

@Composable
fun AppVerticalSpacer128dp() {
    Spacer(modifier = Modifier.height(128.dp))
}
