/*
 * Builds the help screen, which lists fixed help topics, a website button and contact rows for the
 * user's dealer. HelpBlissScreen reads the profile state and resolves titles. It then builds two
 * lists of card rows whose clicks call showTopic or start Android intents, and hands them to
 * HelpBlissScreenUI, which lays everything out in one LazyColumn. The dealer rows are rebuilt
 * whenever the dealer changes, and they are shown only when a dealer exists whose code is not
 * "BLISS". The map, dial, web and website launches catch and log failures, while the mail row
 * starts only when an activity resolves.
 */
package nl.rendalio.bliss.presentation.ui.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.net.URLEncoder
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.navigationButtons
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.profile.ProfileNavGraph
import nl.rendalio.bliss.presentation.ui.profile.ProfileViewModel
import nl.rendalio.bliss.presentation.ui.profile.ProfileViewState
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import timber.log.Timber

@ProfileNavGraph(start = false)
@Composable
fun HelpBlissScreen(
    model: ProfileViewModel = hiltViewModel(),
    navigator: DestinationsNavigator
) {
    // collectAsState recomposes the screen on each new state, so a dealer that loads later re-runs
    // the remember keyed on dealer below.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current

    // These strings are resolved here because stringResource is composable; the remember blocks
    // below capture the resolved values.
    val helpTopic1Title = stringResource(id = R.string.help_topic1)
    val helpTopic2Title = stringResource(id = R.string.help_topic2)
    val helpDealerNumberTitle = stringResource(id = R.string.help_dealerPhone)
    val helpDealerMailTitle = stringResource(id = R.string.help_dealerEmail)
    val helpDealerWebTitle = stringResource(id = R.string.help_dealerWeb)

    // Built once with the titles resolved at first composition
    val navigationHelpButtons = remember {
        // The third argument to showTopic is a string resource for topic 1 but a fixed URL for
        // topic 2.
        listOf(
            AppCardListItemDefaultData(title = helpTopic1Title, onClick = {
                model.showTopic(
                    context,
                    context.getString(R.string.help_topic1),
                    context.getString(R.string.help_topic1Content)
                )
            }),
            AppCardListItemDefaultData(title = helpTopic2Title, onClick = {
                model.showTopic(
                    context,
                    context.getString(R.string.help_topic2),
                    "https://www.product-help.example/quick-start-guide"
                )
            })
        )
    }

    // This is null until a user with a dealer is loaded; in that case every dealer field below
    // falls back to an empty string or null.
    val dealer = uiState.user?.dealer

    // Rebuilt when the user's dealer loads; missing contact details give no button
    val navigationDealerInfoButtons = remember(dealer) {
        // A row that no app on the phone can open is logged instead of crashing the app.
        val startOrLog = { intent: Intent ->
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.e("No app for $intent: $e")
            }
        }

        val dealerName = dealer?.name ?: ""

        val streetName = dealer?.address?.streetName ?: ""
        val postCode = dealer?.address?.postCode ?: ""
        val cityName = dealer?.address?.cityName ?: ""

        // For example, street "Main 1", post code "1234 AB" and city "Town" give "Main 1, 1234 AB
        // Town"; with no dealer the subtitle is just ", ".
        val dealerAddress = "$streetName, $postCode $cityName"
        // This address row is always in the list, even with an empty name, while the other three
        // rows are null when their field is null or empty.
        val dealerButton = AppCardListItemDefaultData(
            title = dealerName, subtitle = AnnotatedString(dealerAddress), onClick = {
                val encodedStreetName = URLEncoder.encode(streetName, "UTF-8")
                val encodedPostCode = URLEncoder.encode(postCode, "UTF-8")
                val encodedCityName = URLEncoder.encode(cityName, "UTF-8")

                val dealerLocation = Uri.parse(
                    "geo:0,0?q=$encodedStreetName+$encodedPostCode+$encodedCityName"
                )
                startOrLog(Intent(Intent.ACTION_VIEW, dealerLocation))
            }
        )

        val dealerPhone = dealer?.phone

        // A null row is dropped by filterNotNull at the call site; ACTION_DIAL only fills in the
        // number in the dialer and does not place a call.
        val dealerNumberButton = if (dealerPhone.isNullOrEmpty()) null
        else AppCardListItemDefaultData(
            title = helpDealerNumberTitle, subtitle = AnnotatedString(dealerPhone), onClick = {
                startOrLog(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$dealerPhone")))
            }
        )

        val dealerEmail = dealer?.email

        // The mailto: URI has no address; the recipient goes in EXTRA_EMAIL as an array, and the
        // subtitle shows the same address.
        val dealerMailButton = if (dealerEmail.isNullOrEmpty()) null
        else AppCardListItemDefaultData(
            title = helpDealerMailTitle, subtitle = AnnotatedString(dealerEmail), onClick = {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(dealerEmail))
                if (intent.resolveActivity(context.packageManager) != null) {
                    // When no activity resolves, the click does nothing and nothing is logged,
                    // unlike the rows that use startOrLog.
                    context.startActivity(intent)
                }
            }
        )

        val dealerUrl = dealer?.url

        // The URL string is parsed exactly as stored, with no scheme added.
        val dealerUrlButton = if (dealerUrl.isNullOrEmpty()) null
        else AppCardListItemDefaultData(
            title = helpDealerWebTitle, subtitle = AnnotatedString(dealerUrl), onClick = {
                startOrLog(Intent(Intent.ACTION_VIEW, Uri.parse(dealerUrl)))
            }
        )

        // The list order is the display order; nulls stay in the list until they are filtered when
        // it is passed on.
        listOf(dealerButton, dealerNumberButton, dealerMailButton, dealerUrlButton)
    }

    // The back lambda is remembered per navigator, so its identity stays the same across
    // recompositions.
    HelpBlissScreenUI(
        onNavigationClicked = remember(navigator) { { navigator.popBackStack() } },
        navigationHelpButtons = navigationHelpButtons,
        navigationDealerInfoButtons = navigationDealerInfoButtons.filterNotNull(),
        uiState = uiState
    )
}

/**
 * Takes all rows and the back action as parameters; it reads context only for the website launch
 * and uiState only for the dealer check.
 */
@Composable
fun HelpBlissScreenUI(
    onNavigationClicked: () -> Unit,
    navigationHelpButtons: List<AppCardListItemDefaultData>,
    navigationDealerInfoButtons: List<AppCardListItemDefaultData>,
    uiState: ProfileViewState
) {
    val context = LocalContext.current

    // Catching Throwable means both a malformed website string and a missing browser are logged
    // rather than thrown from the click.
    val onWebsiteButtonClicked: () -> Unit = {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.help_websiteURL))
                )
            )
        } catch (e: Throwable) {
            Timber.e("Invalid URL: $e")
        }
    }

    AppScaffoldMediumTopAppBar(
        onNavigationClicked = onNavigationClicked,
        title = stringResource(R.string.help_title)
    ) {
        // weight(1f) makes the list fill the height that the scaffold's content leaves.
        LazyColumn(modifier = Modifier.weight(1f)) {

            item {
                Spacer(modifier = Modifier.height(gu(4)))
            }

            // Called inside the LazyColumn builder, so the topic rows appear between the top
            // spacer and the website block.
            navigationButtons(navigationHelpButtons)

            item {
                Spacer(modifier = Modifier.height(gu(4)))

                AppText(
                    style = MaterialTheme.typography.bodyMedium,
                    text = stringResource(R.string.help_websiteCaption)
                )

                Spacer(modifier = Modifier.height(gu(3)))

                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.help_websiteButton),
                    enabled = true,
                    onClick = onWebsiteButtonClicked
                )

                Spacer(modifier = Modifier.height(gu(4)))
            }

            // This check reads the dealer again from uiState, because the passed row list is never
            // empty: the address row is always in it.
            val dealer = uiState.user?.dealer

            // Dealer details are not shown for the default BLISS dealer
            if (dealer != null && dealer.code != "BLISS") {
                // In both branches the list ends with a gu(4) spacer, and the dealer branch also
                // puts one above its rows.
                item {
                    Spacer(modifier = Modifier.height(gu(4)))
                }

                navigationButtons(navigationDealerInfoButtons)

                item {
                    Spacer(modifier = Modifier.height(gu(4)))
                }
            } else {
                item {
                    Spacer(modifier = Modifier.height(gu(4)))
                }
            }
        }
    }
}

@Composable
@PreviewLightDark
@PreviewDynamicColors
fun HelpBlissScreenPreview() {
    HDTheme("") {
    }
}
