/*
 * Shows a blind connection status in a bottom sheet. The status supplies the body text, the
 * fallback title and the flags that decide whether the content card gets retry and help handlers.
 * The caller supplies the sheet state and the callbacks.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet.AppBottomSheet
import nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet.BottomSheetContentCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * What connecting to a blind came to: a title (descriptionTitle, else the status's own), the
 * status's message, and retry and help where the status offers them. With onDismiss the sheet has a
 * button to close it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BlindConnectionStatusBottomSheet(
    sheetState: SheetState,
    blindConnectionStatus: BlindConnectionStatus,
    descriptionTitle: String? = null,
    onRetry: () -> Unit = {},
    onHelpClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    // A dismiss request from the sheet calls onDismiss if there is one and does nothing otherwise.
    AppBottomSheet(sheetState = sheetState, onDismissRequest = { onDismiss?.invoke() }) {
        // takeIf turns a handler into null when the status hides that button, so retry gets null
        // even though onRetry defaults to an empty lambda. Help needs both a handler and
        // showHelpButton.
        BottomSheetContentCard(
            modifier = Modifier.padding(horizontal = gu(2)),
            title = descriptionTitle ?: blindConnectionStatus.getDescriptionTitle().asString(),
            body = blindConnectionStatus.getDescriptionMessage().asString(),
            onHelpClick = onHelpClick?.takeIf { blindConnectionStatus.showHelpButton },
            onRetryClick = onRetry.takeIf { blindConnectionStatus.showRetryButton },
        )
        // The OK button appears only with onDismiss and runs it directly, without going through
        // the sheet's dismiss request.
        onDismiss?.let {
            AppButton(
                modifier = Modifier.fillMaxWidth().padding(gu(4)),
                type = ButtonType.TEXT_BUTTON,
                text = stringResource(R.string.default_ok),
                onClick = it,
            )
        }
    }
}
