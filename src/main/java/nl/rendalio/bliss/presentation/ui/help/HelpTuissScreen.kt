/*
 * Shows a help screen with a button that opens a website address taken from string resources,
 * followed by a contact heading and contact text. HelpTuissScreen links the back action to the
 * navigator and hands off to HelpTuissScreenUI, which holds the whole layout. Because the UI
 * function takes its back callback as a parameter, the preview can render it without any
 * navigator.
 */
package nl.rendalio.bliss.presentation.ui.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextTitle
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.profile.ProfileNavGraph
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import timber.log.Timber

@ProfileNavGraph
@Composable
fun HelpTuissScreen(
    navigator: DestinationsNavigator,
) {
    // The back arrow pops the current destination off the navigation stack and passes no result
    // back.
    val onNavigationClicked: () -> Unit = {
        navigator.popBackStack()
    }

    HelpTuissScreenUI(
        onNavigationClicked = onNavigationClicked,
    )
}

@Composable
internal fun HelpTuissScreenUI(
    onNavigationClicked: () -> Unit,
) {
    val context = LocalContext.current
    // Builds an ACTION_VIEW intent for the URL string resource, attaches a bundle with the boolean
    // extra "new_window" set to true, and starts it. Any throwable is caught and logged, for
    // example when no activity can handle the intent, so a tap does not crash the screen.
    val onWebsiteButtonClicked: () -> Unit = {
        try {
            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data = Uri.parse(context.getString(R.string.help_websiteURL))
            val chromeBundle = Bundle()
            chromeBundle.putBoolean("new_window", true)
            openURL.putExtras(chromeBundle)
            context.startActivity(openURL)
        } catch (e: Throwable) {
            Timber.e("Invalid URL: $e")
        }
    }

    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.help_title),
        onNavigationClicked = onNavigationClicked,
    ) {
        Column {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.help_websiteButton),
                enabled = true,
                onClick = onWebsiteButtonClicked,
            )

            // Separates the website button from the contact block below it.
            Spacer(modifier = Modifier.height(gu(4)))

            AppText(
                text = stringResource(R.string.help_contactHeading),
                style = appTextTitle,
            )
            // Body style with the onSurfaceVariant colour sets the contact details apart from the
            // heading above.
            AppText(
                text = stringResource(R.string.help_contactInfo),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            )
        }
    }
}

@Preview
@Composable
fun HelpTuissScreenPreview() {
    HDTheme("") {
        // The preview has no navigator, so back clicks do nothing here.
        HelpTuissScreenUI(
            onNavigationClicked = {},
        )
    }
}
