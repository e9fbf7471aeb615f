/*
 * Shows a setup dialog that describes a blind action. BlindDialog fills BaseAlertDialog's content
 * slot with a title, an optional icon, the blind type and direction lines, and a description,
 * stacked top to bottom with fixed spacers between groups. The caller owns all state, and button
 * and close presses go straight to the passed callbacks. Two previews render it in the light theme
 * with every field set and in the dark theme with vertical buttons.
 */
package nl.rendalio.bliss.presentation.ui.dialogs

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.BaseAlertDialog
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * The description default is read from a string resource, so it is resolved during composition and
 * follows the current locale. A null icon, blindType or blindDirection leaves that element out.
 * The two text parameters default to a non-null value, so when a caller omits them an AppText is
 * still composed for each.
 */
@Composable
fun BlindDialog(
    modifier: Modifier = Modifier,
    title: String,
    icon: Int? = null,
    blindType: String? = "",
    blindDirection: String? = "",
    description: String = stringResource(id = R.string.setup_jogMsg),
    buttonsOrientation: AlertDialogButtonsOrientation = AlertDialogButtonsOrientation.Horizontal,
    onCloseClick: () -> Unit,
    neutralButtonText: String,
    positiveButtonText: String,
    neutralButtonClick: () -> Unit,
    positiveButtonClick: () -> Unit,
) {
    // The close control is hidden while the dialog stays cancelable. The neutral text and click
    // are passed in as BaseAlertDialog's negative button, so that button's placement and styling
    // apply to them.
    BaseAlertDialog(
        modifier = modifier,
        closeVisible = false,
        onCloseClick = onCloseClick,
        cancelable = true,
        buttonsOrientation = buttonsOrientation,
        negativeButtonText = neutralButtonText,
        positiveButtonText = positiveButtonText,
        onNegativeButtonClick = neutralButtonClick,
        onPositiveButtonClick = positiveButtonClick
    ) {
        AppText(
            text = title,
            style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
        )

        // The spacer sits inside the let so a missing icon adds no extra gap above the fixed
        // spacer that follows. The icon has no content description, so accessibility services
        // treat it as decorative.
        icon?.let {
            Spacer(modifier = Modifier.height(gu(2)))
            Icon(painter = painterResource(id = it),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary
            )
        }

        Spacer(modifier = Modifier.height(gu(2)))

        // Type is bold titleMedium and direction is plain bodyMedium, both centred, so they read
        // as a heading and its subline.
        blindType?.let {
            AppText(
                text = it,
                style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            )
        }

        blindDirection?.let {
            AppText(
                text = it,
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center)
            )
        }

        Spacer(modifier = Modifier.height(gu(2)))

        // The description uses the onSurfaceVariant colour, a lower-emphasis tone than the
        // onSurface used for the title lines above.
        AppText(
            text = description,
            style = MaterialTheme.typography.labelLarge.copy(color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center)
        )
    }
}

@Preview(
    name = "BlindDialog",
    showBackground = true,
)
@Composable
fun BlindDialogPreview() {
    HDTheme(dealerTheme = "") {
        BlindDialog(
            title = "Gedraaid",
            icon = R.drawable.ic_add_group,
            blindType = "Onder",
            blindDirection = "Open drukken",
            description = "Houd OPEN ingedrukt",
            neutralButtonText = "Ready",
            positiveButtonText = "Cancel",
            onCloseClick = {},
            neutralButtonClick = {},
            positiveButtonClick = {},
        )
    }
}

@Preview(
    name = "BlindDialog",
    showBackground = true,
)
@Composable
fun BlindDialogPreviewDark() {
    // This preview omits blindType and blindDirection, so their defaults apply, and it uses
    // Vertical buttons to show the stacked button layout in the dark theme.
    HDTheme(dealerTheme = "", darkTheme = true) {
        BlindDialog(
            title = "Blind",
            icon = R.drawable.ic_add_group,
            description = "Moves down",
            neutralButtonText = "Ready",
            positiveButtonText = "Cancel",
            buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
            onCloseClick = {},
            neutralButtonClick = {},
            positiveButtonClick = {},
        )
    }
}
