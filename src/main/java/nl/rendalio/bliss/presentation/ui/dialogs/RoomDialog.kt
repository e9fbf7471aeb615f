/*
 * Shows an alert dialog with one text field for naming a new room. The caller owns the text: each
 * keystroke goes out through onValueChange and comes back as value, and error picks the supporting
 * text. Cancel, close and dismissal all call onDismiss. Save calls onConfirm and does no check of
 * the name here.
 */
package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextField
import nl.rendalio.bliss.presentation.ui.designsystem.BaseAlertDialog
import nl.rendalio.bliss.presentation.ui.setup.gen2.ErrorCode

/**
 * Asks for the name of a new room; error tells why the typed name is refused.
 */
@Composable
fun RoomDialog(
    value: String,
    onValueChange: (String) -> Unit,
    error: ErrorCode? = null,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    BaseAlertDialog(
        title = stringResource(R.string.configure_addRoom),
        closeVisible = true,
        onDismissRequest = onDismiss,
        onCloseClick = onDismiss,
        negativeButtonText = stringResource(R.string.default_cancel),
        positiveButtonText = stringResource(R.string.default_save),
        onNegativeButtonClick = onDismiss,
        onPositiveButtonClick = onConfirm,
    ) {
        // The trailing icon clears the field by sending an empty string through onValueChange, so
        // the caller updates value the same way as for typing. A non-null error both marks the
        // field and picks its message.
        AppTextField(
            value = value,
            onValueChange = onValueChange,
            label = stringResource(R.string.settings_roomnameTitle),
            onTrailingIconClick = { onValueChange("") },
            isError = error != null,
            supportingText = when (error) {
                // For example, EmptyField shows the empty name message and ExistingField the
                // duplicate room name message; null leaves the field with no supporting text.
                ErrorCode.EmptyField -> stringResource(R.string.error_nameEmptyError)
                ErrorCode.ExistingField -> stringResource(R.string.error_roomNamingDuplicateError)
                null -> null
            },
        )
    }
}
