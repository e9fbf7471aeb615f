/*
 * Shows a dialog that explains why an Android permission is needed, with a single full-width
 * button. The button's label and action depend on whether the permission was permanently declined.
 * The dialog looks up its title and body resource ids in a lazily built map keyed by permission
 * string. Two more composables render the dialog for background location, one for each declined
 * state.
 */
package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.BaseAlertDialog
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * The dialog holds no visibility state of its own, so showing and dismissing it is up to the
 * caller, typically inside the two click callbacks.
 */
@Composable
fun PermissionDialog(
    permission: String,
    isPermanentlyDeclined: Boolean,
    onOkClick: () -> Unit,
    onGoToAppSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BaseAlertDialog(
        modifier = modifier,
        cancelable = false,
    ) {
        // For a permission string that is not one of the four map keys, the let block is skipped.
        // The dialog then shows only the button, with no title or body.
        permissionDialogTexts[permission]?.let {
            AppText(
                text = stringResource(id = it.title),
                style =
                    MaterialTheme.typography.titleMedium.copy(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    ),
            )
            AppText(
                modifier = Modifier.padding(top = gu(2)),
                text = stringResource(id = it.body),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                ),
            )
        }
        // Example: isPermanentlyDeclined = true gives the label "Open settings" and a click runs
        // onGoToAppSettingsClick. With false, the label is the default_ok string and a click runs
        // onOkClick.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = gu(4)),
            text = if (isPermanentlyDeclined) {
                "Open settings"
            } else {
                stringResource(R.string.default_ok)
            },
            onClick = {
                if (isPermanentlyDeclined) {
                    // The if picks a function value rather than calling it, and the trailing
                    // invoke() runs the chosen callback once per click.
                    onGoToAppSettingsClick
                } else {
                    onOkClick
                }.invoke()
            },
        )
    }
}

/**
 * The string resources of one permission's dialog.
 */
data class PermissionDialogTexts(@StringRes val title: Int, @StringRes val body: Int)

/**
 * Dialog title and body per Android permission.
 */
val permissionDialogTexts: Map<String, PermissionDialogTexts> by
    lazy {
        /**
         * The map is built on first access and reused afterwards. Keys must match the exact
         * permission strings the caller passes in.
         */
        mapOf(
            android.Manifest.permission.BLUETOOTH_SCAN to
                PermissionDialogTexts(
                    title = R.string.bluetooth_permission_title,
                    body = R.string.bluetooth_permission_body,
                ),
            android.Manifest.permission.ACCESS_FINE_LOCATION to
                PermissionDialogTexts(
                    title = R.string.location_fine_permission_title,
                    body = R.string.location_fine_permission_body,
                ),
            android.Manifest.permission.ACCESS_COARSE_LOCATION to
                PermissionDialogTexts(
                    title = R.string.location_coarse_permission_title,
                    body = R.string.location_coarse_permission_body,
                ),
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION to
                PermissionDialogTexts(
                    title = R.string.location_background_permission_title,
                    body = R.string.location_background_permission_body,
                ),
        )
    }

/**
 * Covers the not-yet-permanently-declined case, so the button shows the OK label.
 */
@Composable
fun PermissionDialogPreview() =
    HDTheme("") {
        PermissionDialog(
            permission = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            isPermanentlyDeclined = false,
            onOkClick = {},
            onGoToAppSettingsClick = {},
        )
    }

/**
 * Covers the permanently declined case, so the button reads "Open settings".
 */
@Composable
fun PermissionDialogPreviewDark() =
    HDTheme("", true) {
        PermissionDialog(
            permission = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            isPermanentlyDeclined = true,
            onOkClick = {},
            onGoToAppSettingsClick = {},
        )
    }
