/*
 * Lets the user choose a blind type during setup, limited to the types valid for the blind's
 * motor, then records the choice and moves on. The screen composable collects the blind from the
 * view model and hands it to a stateless UI. On a click, it writes the type onto that blind,
 * passes it to updateBlind and navigates. Plisse and Duette first go to a direction screen, and
 * every other type goes straight to naming in create mode. Cancel pops back to the scan screen,
 * and an optional trailing row opens a help link in a browser.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.presentation.BuildConfig
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameAndRoomScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindTypeDirectionGen1ScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.ScanBlindScreenDestination
import nl.rendalio.bliss.presentation.ui.navigation.BlindSetupNavGraph
import nl.rendalio.bliss.presentation.util.defaultNameWithDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType
import nl.rendalio.bliss.presentation.util.validBlindTypes
import timber.log.Timber

@BlindSetupNavGraph
@Destination
@Composable
fun BlindTypeSelectionGen1Screen(
    navigator: DestinationsNavigator,
    model: BlindTypeSelectionGen1ViewModel = hiltViewModel()
) {
    // Lifecycle-aware collection, so the screen recomposes with each blind the view model emits
    // and stops collecting while the lifecycle is below started.
    val blind by model.blind.collectAsStateWithLifecycle()

    BlindTypeSelectionGen1UI(
        blind = blind,
        onClick = { blindType ->
            Timber.i("CLICKED = $blindType")
            model.onEvent(BlindTypeSelectionGen1UIEvent.SelectBlindType)
            when (blindType) {
                // These types need a direction before naming
                BlindType.Plisse, BlindType.Duette -> {
                    // The type is assigned onto the same Blind instance held in collected state,
                    // and that reference then goes both to updateBlind and into the destination
                    // arguments.
                    blind.type = blindType
                    model.updateBlind(blind)
                    navigator.navigate(BlindTypeDirectionGen1ScreenDestination(blind))
                }

                else -> {
                    blind.type = blindType
                    model.updateBlind(blind)
                    // Types without a direction step go straight to naming; CREATE tells the
                    // shared name-and-room screen that this is a new blind.
                    navigator.navigate(BlindNameAndRoomScreenDestination(blind, ScreenMode.CREATE))
                }
            }
        },
        onCancel = {
            model.onEvent(BlindTypeSelectionGen1UIEvent.CancelTypeClick)
            navigator.popBackStack(ScanBlindScreenDestination, false)
        }
    )
}

/**
 * Holds no view model: type choices and cancel are reported only through the two callbacks.
 */
@Composable
fun BlindTypeSelectionGen1UI(
    blind: Blind,
    onClick: (BlindType) -> Unit,
    onCancel: () -> Unit
) {

    // Captured here because the read-more click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.setup_title),
        actions = {
            AppIconButton(
                onClick = onCancel,
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) {

        LazyColumn(
            modifier = Modifier.weight(1f)
        ) {

            item {  }

            // One extra row for the read-more link when help links are enabled
            val itemsCount = if (BuildConfig.HELP_LINKS_ENABLED) {
                // Example: a motor type with 3 valid types and help links enabled gives 4 rows,
                // where indices 0 to 2 are types and index 3 is the read-more link.
                blind.motorType.validBlindTypes.size + 1
            } else {
                blind.motorType.validBlindTypes.size
            }

            // AppCardListItem receives the index and total count and supplies the shape, passed on
            // as it, that each card uses.
            items(itemsCount) { index ->
                AppCardListItem(
                    index = index,
                    itemsCount = itemsCount
                ) {
                    // Indices below the type count map to blind types; the single index equal to
                    // the count exists only when the extra help row was added.
                    if (index < blind.motorType.validBlindTypes.size) {
                        val blindType = blind.motorType.validBlindTypes[index]
                        val icon = blindType.getIconForBlindType()

                        // Keyed on onClick and blindType, so each card keeps the same lambda
                        // across recompositions unless one of those changes.
                        val onTypeClick = remember(onClick, blindType) {
                            { onClick(blindType) }
                        }
                        AppCard(
                            title = blindType.defaultNameWithDirection(context),
                            leadingIcon = {
                                Icon(
                                    painterResource(id = icon),
                                    contentDescription = "",
                                    tint = MaterialTheme.colorScheme.secondary
                                )
                            },
                            trailingIcon = {
                                Icon(
                                    Icons.Filled.KeyboardArrowRight,
                                    contentDescription = null
                                )
                            },
                            shape = it,
                            onClick = onTypeClick
                        )
                    } else {
                        // With the flag off, itemsCount equals the type count, so this branch is
                        // reached only for the extra row when the flag is on.
                        if (BuildConfig.HELP_LINKS_ENABLED) {
                            ReadMoreButton(shape = it, stringRes = R.string.configure_readMoreBtn) {
                                // The URL comes from a string resource, so it can vary by locale
                                // like the button label.
                                val browserIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(context.getString(R.string.configure_readMoreLink))
                                )
                                context.startActivity(browserIntent)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same card as the type rows but with no leading icon; taking the shape from the caller lets it
 * match its position in the list.
 */
@Composable
fun ReadMoreButton(shape: CornerBasedShape, @StringRes stringRes: Int, onClick: () -> Unit) {
    AppCard(
        title = stringResource(id = stringRes),
        trailingIcon = {
            Icon(
                Icons.Filled.KeyboardArrowRight,
                contentDescription = null
            )
        },
        shape = shape,
        onClick = onClick
    )
}

@Preview
@Composable
fun BlindTypeSelectionGen1ScreenPreview() {
    HDTheme {
    }
}
