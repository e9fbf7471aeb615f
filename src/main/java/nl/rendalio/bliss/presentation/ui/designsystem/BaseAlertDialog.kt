/*
 * Draws a modal dialog as a surface-coloured card with an optional header row, the caller's
 * content and up to two action buttons placed side by side or stacked. The cancelable flag
 * controls both back-press and outside-tap dismissal, and both of these report through
 * onDismissRequest. The close icon reports through onCloseClick instead. Each button is drawn only
 * when its text is non-empty, so callers choose zero, one or two buttons just by the texts they
 * pass.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.DialogProperties
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

@Composable
fun BaseAlertDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    cancelable: Boolean = true,
    onDismissRequest: () -> Unit = {},
    onCloseClick: () -> Unit = {},
    closeVisible: Boolean = false,
    buttonsOrientation: AlertDialogButtonsOrientation = AlertDialogButtonsOrientation.Horizontal,
    negativeButtonText: String = "",
    positiveButtonText: String = "",
    onNegativeButtonClick: () -> Unit = {},
    onPositiveButtonClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // The dialog holds no visibility state of its own, so the caller's callbacks must stop
    // composing it to close it. With cancelable false, onDismissRequest is never triggered by back
    // press or an outside tap.
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable
        )
    ) {
        Card(
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            )
        ) {
            Column {
                // The title is drawn only inside this header, so a title passed while closeVisible
                // is false does not appear.
                if (closeVisible) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = gu(2)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null title becomes empty text, so SpaceBetween still pushes the close
                        // icon to the end of the row.
                        AppText(
                            Modifier.padding(start = gu(4)),
                            title ?: "",
                            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.W700),
                        )
                        AppIconButton(
                            Modifier.padding(end = gu(2)),
                            onCloseClick,
                            R.drawable.ic_close_compose
                        )
                    }
                } else {
                    // Without the header, this spacer keeps a top gap of gu(4) above the content.
                    Spacer(modifier = Modifier.height(gu(4)))
                }
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = gu(4)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    content()
                    // Separates the caller's content from the button area by gu(4).
                    Spacer(modifier = Modifier.size(gu(4)))
                    when (buttonsOrientation) {
                        AlertDialogButtonsOrientation.Vertical -> {
                            // Stacked layout puts the outlined negative button above the filled
                            // positive one, both full width and gu(2) apart.
                            Column(verticalArrangement = Arrangement.spacedBy(gu(2))) {
                                // An empty text skips the button entirely, so its click lambda is
                                // never wired.
                                if (negativeButtonText != "")
                                    AppButton(
                                        Modifier.fillMaxWidth(),
                                        ButtonType.OUTLINED_BUTTON,
                                        text = negativeButtonText,
                                        onClick = onNegativeButtonClick
                                    )
                                if (positiveButtonText != "")
                                    AppButton(
                                        Modifier.fillMaxWidth(),
                                        text = positiveButtonText,
                                        onClick = onPositiveButtonClick
                                    )
                            }
                        }

                        AlertDialogButtonsOrientation.Horizontal -> {
                            // Each shown button gets weight(1f), so two buttons split the row
                            // equally and a single button takes all of it.
                            Row(horizontalArrangement = Arrangement.spacedBy(gu(2))) {
                                if (negativeButtonText != "")
                                    // This layout uses a text-style negative button, while the
                                    // stacked layout uses an outlined one.
                                    AppButton(
                                        Modifier.weight(1f),
                                        ButtonType.TEXT_BUTTON,
                                        text = negativeButtonText,
                                        onClick = onNegativeButtonClick
                                    )
                                if (positiveButtonText != "")
                                    AppButton(
                                        Modifier.weight(1f),
                                        text = positiveButtonText,
                                        onClick = onPositiveButtonClick
                                    )
                            }
                        }

                        else -> {}
                    }
                }

                // Bottom padding below the buttons, matching the gu(4) gap used at the top.
                Spacer(modifier = Modifier.height(gu(4)))
            }
        }
    }

}
