/*
 * Renders the bottom block of the profile list: full-width buttons for deleting the account,
 * resetting the password and signing out, followed by centred disclaimer and version text. Each
 * button's click is a small action object built from onEvent. That object is kept across
 * recompositions by remember keyed on onEvent, so it is rebuilt only when a different callback
 * arrives. Content is a member extension on LazyItemScope, so callers reach it with
 * with(ProfileActionsItem(...)) inside a lazy list item.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * Holds only the event callback. ProfileLazyListContent builds a new instance each time its item
 * lambda runs, which is why the handlers below are remembered rather than stored here.
 */
internal class ProfileActionsItem(
    private val onEvent: (ProfileUIEvent) -> Unit,
) {

    @Composable
    fun LazyItemScope.Content() {
        // Gap above the first button separates this block from the list entries placed before it.
        Spacer(modifier = Modifier.height(gu(4)))

        // Click handlers are remembered per onEvent instance
        AppButton(
            text = stringResource(R.string.profile_deleteAccountButton),
            type = ButtonType.OUTLINED_BUTTON,
            onClick = remember(onEvent) { DeleteAccountClickAction(onEvent = onEvent) },
            modifier = Modifier.Companion.fillMaxWidth(),
            enabled = true,
        )

        Spacer(modifier = Modifier.height(gu(2)))

        AppButton(
            text = stringResource(R.string.profile_resetPasswordButton),
            type = ButtonType.OUTLINED_BUTTON,
            onClick = remember(onEvent) { ResetPasswordClickAction(onEvent = onEvent) },
            modifier = Modifier.Companion.fillMaxWidth(),
            enabled = true,
        )

        Spacer(modifier = Modifier.height(gu(2)))

        // No type is passed, so this button takes AppButton's default style. Only the two
        // buttons above are explicitly outlined.
        AppButton(
            text = stringResource(R.string.profile_signOutButton),
            onClick = remember(onEvent) { SignOutClickAction(onEvent = onEvent) },
            modifier = Modifier.Companion.fillMaxWidth(),
            enabled = true,
        )

        // The Column centres the disclaimer and version text horizontally, while the buttons above
        // stretch to full width on their own.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.CenterHorizontally,
            modifier = Modifier.Companion.fillMaxWidth(),
        ) {

            Spacer(modifier = Modifier.height(gu(4)))

            AppText(
                text = stringResource(R.string.profile_disclaimer),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            )

            Spacer(modifier = Modifier.height(gu(4)))

            // Uses the same muted bodyMedium style as the disclaimer, so both lines read as one
            // footer.
            AppText(
                text = versionInfo,
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            )

            // This is the last element of the last list item, so the larger gap acts as bottom
            // padding for the whole list.
            Spacer(modifier = Modifier.height(gu(6)))
        }
    }
}
