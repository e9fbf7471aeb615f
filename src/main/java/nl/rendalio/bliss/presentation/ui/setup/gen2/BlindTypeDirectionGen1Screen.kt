/*
 * Lets the user pick the mounting direction (top-down or bottom-up) for a Duette or Plissé blind
 * during setup. The stateful screen reads the blind from the view model, derives the two direction
 * variants for its base type and hands them to a stateless UI function. Picking a card writes the
 * chosen type back into the blind, stores it through the view model and moves on to naming in
 * create mode. Cancel returns to the scan screen, and an optional trailing row opens a help link
 * in a browser.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.presentation.BuildConfig
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameAndRoomScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ScanBlindScreenDestination
import nl.rendalio.bliss.presentation.ui.navigation.BlindSetupNavGraph
import nl.rendalio.bliss.presentation.util.defaultDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType

/**
 * Stateful entry point in the blind setup navigation graph; every navigation and view model call
 * happens here, so the UI function below stays free of them.
 */
@BlindSetupNavGraph
@Composable
fun BlindTypeDirectionGen1Screen(
    navigator: DestinationsNavigator,
    model: BlindTypeSelectionGen1ViewModel = hiltViewModel()
) {
    // The collected state is read inside the click lambdas, so each click sees the blind's current
    // value rather than the one from the first composition.
    val blind = model.blind.collectAsStateWithLifecycle()

    // Only the two base types map to direction variants; any other type gives an empty list, which
    // leaves just the read-more row (if enabled) and no selectable cards.
    val blindTypeList = when {
        blind.value.type == BlindType.Duette -> listOf(BlindType.DuetteTopDown, BlindType.DuetteBottomUp)
        blind.value.type == BlindType.Plisse -> listOf(BlindType.PlisseTopDown, BlindType.PlisseBottomUp)
        else -> emptyList()
    }

    // On selection, the chosen direction type is assigned directly onto the blind object held in
    // state, then passed to updateBlind and to the next destination, so all three see the same
    // object.
    BlindTypeDirectionGen1ScreenUI(
        onClick = { blindType ->
            model.onEvent(BlindTypeSelectionGen1UIEvent.SelectDirection)

            blind.value.type = blindType
            model.updateBlind(blind.value)

            navigator.navigate(BlindNameAndRoomScreenDestination(blind.value, ScreenMode.CREATE))
        },
        onNavigateBack = remember(navigator) { { navigator.navigateUp() } },
        onCancel = {
            model.onEvent(BlindTypeSelectionGen1UIEvent.CancelDirectionClick)

            navigator.popBackStack(
                route = ScanBlindScreenDestination,
                inclusive = false
            )
        },
        blindTypeList = blindTypeList
    )
}

/**
 * Renders the UI with an empty list, so the preview shows the headers and, when help links are on,
 * only the read-more row.
 */
@Preview
@Composable
fun BlindTypeDirectionGen1ScreenPreview() {
    HDTheme(null) {
        BlindTypeDirectionGen1ScreenUI(
            onClick = {},
            onNavigateBack = {},
            onCancel = {},
            blindTypeList = emptyList()
        )
    }
}

/**
 * Stateless layout: all behaviour arrives through the three callbacks, so it can be previewed
 * without a view model or navigator.
 */
@Composable
fun BlindTypeDirectionGen1ScreenUI(
    onClick: (BlindType) -> Unit,
    onNavigateBack: () -> Unit,
    onCancel: () -> Unit,
    blindTypeList: List<BlindType>
) {
    val context = LocalContext.current

    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.configure_title),
        onNavigationClicked = onNavigateBack,
        actions = {
            AppIconButton(
                onClick = onCancel,
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary
            )
        },
        content = {
            LazyColumn(modifier = Modifier.weight(1f)) {
                item {
                    Text(
                        text = stringResource(R.string.configure_directionHeader),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillParentMaxWidth()
                    )
                    // Two or more options select the plural wording; one or none select the
                    // singular text.
                    Text(
                        text = stringResource(if (blindTypeList.size > 1) R.string.configure_directionTextMultiple else R.string.configure_directionText),
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onBackground,
                        modifier = Modifier
                            .fillParentMaxWidth()
                            .padding(top = 12.dp),
                        textAlign = TextAlign.Center
                    )
                }
                // One extra row for the read-more button when help links are enabled
                val listSize = if (BuildConfig.HELP_LINKS_ENABLED) blindTypeList.size + 1 else blindTypeList.size

                // For example, a Duette blind with help links enabled gives listSize 3: indices 0
                // and 1 are direction cards and index 2 is the read-more row. AppCardListItem gets
                // the same count so it can shape each row by its position.
                items(listSize) { index ->
                    AppCardListItem(itemsCount = listSize, index = index) {
                        // Indices below the list size map one-to-one onto blind types; the only
                        // index past them is the extra row added when help links are enabled.
                        if (index < blindTypeList.size) {
                            val blindType = blindTypeList[index]

                            AppCard(
                                title = blindType.defaultDirection(context),
                                leadingIcon = {
                                    Icon(
                                        painter = painterResource(blindType.getIconForBlindType()),
                                        contentDescription = "",
                                        tint = MaterialTheme.colorScheme.secondary
                                    )
                                },
                                subtitle = AnnotatedString(stringResource(R.string.configure_directionTypeDescription)),
                                onClick = remember(onClick, blindType) { { onClick(blindType) } },
                                shape = it
                            )
                        } else {
                            // Repeats the build flag check that decided whether the extra row
                            // exists at all.
                            if (BuildConfig.HELP_LINKS_ENABLED) {
                                ReadMoreButton(shape = it, stringRes = R.string.configure_directionMoreBtn) {
                                    // Opens the help page through a system VIEW intent built from
                                    // a URL held in string resources.
                                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.configure_directionMoreLink))))
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}
