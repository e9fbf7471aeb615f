/*
 * Builds the app's standard centred alert dialog on top of BaseAlertDialog, using
 * BaseAlertDialog's content slot for a title, a description and an optional neutral text button.
 * The negative and positive buttons, their callbacks and the button orientation are passed
 * straight through to BaseAlertDialog. The preview functions at the end render the dialog with
 * either one or two actions, each under two HDTheme setups.
 */
package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.BaseAlertDialog
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

@Composable
fun AppDialog(
    cancelable: Boolean = false,
    closeVisible: Boolean = false,
    onCloseClick: () -> Unit = {},
    title: String = "",
    description: String = "",
    buttonsOrientation: AlertDialogButtonsOrientation = AlertDialogButtonsOrientation.Vertical,
    negativeButtonText: String = "",
    positiveButtonText: String = "",
    neutralButtonText: String = "",
    onNegativeButtonClick: () -> Unit = {},
    onPositiveButtonClick: () -> Unit = {},
    onNeutralButtonClick: () -> Unit = {}
) {
    // The same onCloseClick is handed to BaseAlertDialog as both onDismissRequest and
    // onCloseClick, so a dismiss request and the close button always run one callback.
    BaseAlertDialog(
        cancelable = cancelable,
        closeVisible = closeVisible,
        onDismissRequest = onCloseClick,
        onCloseClick = onCloseClick,
        buttonsOrientation = buttonsOrientation,
        negativeButtonText = negativeButtonText,
        positiveButtonText = positiveButtonText,
        onNegativeButtonClick = onNegativeButtonClick,
        onPositiveButtonClick = onPositiveButtonClick
    ) {
        AppText(
            text = title,
            style = MaterialTheme.typography.titleMedium.copy(
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
        // A gu(2) spacer separates the title from the description, and the same gap is added again
        // after the content at the end of the slot.
        Spacer(modifier = Modifier.height(gu(2)))
        // The description uses onSurfaceVariant and normal weight, which sets it apart from the
        // bold onSurface title.
        AppText(
            text = description,
            style = MaterialTheme.typography.labelLarge.copy(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        )
        // The neutral button is only shown when it has a label
        if (neutralButtonText != "") {
            // The neutral button is placed in the content slot, below the description, not
            // alongside the negative and positive buttons, so buttonsOrientation does not arrange
            // it.
            AppButton(
                type = ButtonType.TEXT_BUTTON,
                text = neutralButtonText,
                onClick = onNeutralButtonClick
            )
        }
        Spacer(modifier = Modifier.height(gu(2)))
    }
}

@Composable
fun AppDialogTwoActionsPreview() {
    HDTheme(null) {
        // The two-action previews set both negative and positive labels, while the one-action
        // previews leave the negative label at its "" default; the Dark variants pass true as
        // HDTheme's second argument.
        AppDialog(
            title = "Title",
            description = "Description",
            negativeButtonText = "Cancel",
            positiveButtonText = "Confirm"
        )
    }
}

@Composable
fun AppDialogTwoActionsPreviewDark() {
    HDTheme(null, true) {
        AppDialog(
            title = "Title",
            description = "Description",
            negativeButtonText = "Cancel",
            positiveButtonText = "Confirm"
        )
    }
}

@Composable
fun AppDialogOneActionPreview() {
    HDTheme(null) {
        AppDialog(
            title = "Title",
            description = "Description",
            positiveButtonText = "Confirm"
        )
    }
}

@Composable
fun AppDialogOneActionPreviewDark() {
    HDTheme(null, true) {
        AppDialog(
            title = "Title",
            description = "Description",
            positiveButtonText = "Confirm"
        )
    }
}
