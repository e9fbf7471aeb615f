/*
 * Screen in the scene setup flow where the user sets a target position for each blind in the
 * selected room. Tapping a blind opens RoomControlActivity for a result, and the returned top,
 * bottom and tilt values are passed with the blind to viewModel.addBlindPosition. Save calls
 * createNewScene, and once uiState.sceneSaved turns true an effect navigates to the done screen.
 * SceneBlindsScreen connects the view model, navigation and activity launcher, while SceneBlindsUI
 * only renders SceneSetupUIState and reports clicks through its callbacks.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import android.app.Activity

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.SceneBlindCard
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.SceneDoneScreenDestination
import nl.rendalio.bliss.presentation.ui.navigation.SceneSetupNavGraph
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

import timber.log.Timber

@SceneSetupNavGraph
@Destination
@Composable
fun SceneBlindsScreen(navigator: DestinationsNavigator, viewModel: SceneSetupViewModel) {

    val context = LocalContext.current
    val uiState = viewModel.uiState
    // The host context must be an Activity, because the close action finishes it; any other
    // context makes this cast throw ClassCastException.
    val activity = context as Activity

    // The launcher is remembered across recompositions so the result callback stays registered
    // while the control activity is open.
    val roomControlLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when {
                // Only RESULT_OK is handled, so other result codes such as a cancel add nothing.
                // If an extra or the whole intent is missing, that value falls back to -1. For
                // example, a result carrying only TOP=40f gives top 40, bottom -1 and tilt -1.
                result.resultCode == Activity.RESULT_OK -> {
                    // Handle successful activity result
                    val top = result.data?.getFloatExtra(BarType.TOP.name, -1f) ?: -1f
                    Timber.i("TOP percent motor value $top")
                    val bottom = result.data?.getFloatExtra(BarType.BOTTOM.name, -1f) ?: -1f
                    Timber.i("BOTTOM percent motor value $bottom")
                    // Tilt is read as an Int while top and bottom are read as Floats, so the
                    // control activity must put each extra with the matching type, otherwise the
                    // default -1 is returned.
                    val tilt = result.data?.getIntExtra(BarType.TILT.name, -1) ?: -1
                    Timber.i("Tilt percent motor value $tilt")
                    // If the serialized blind is absent, a default-constructed Blind() is still
                    // passed to addBlindPosition.
                    val blind = (result.data?.getSerializableExtra("RendaLioBlind") as Blind?)
                        ?: Blind()
                    Timber.i("Blind to open = $blind")
                    viewModel.addBlindPosition(blind, top, bottom, tilt)
                }
            }
        }


    // When scene saved, continue in flow
    LaunchedEffect(key1 = uiState.sceneSaved) {
        // The effect is keyed on sceneSaved, so it runs again only when that flag changes; this
        // check skips the initial false run and navigates once per change to true.
        if (uiState.sceneSaved) {
            // Begin navigation
            navigator.navigate(SceneDoneScreenDestination)
        }
    }

    // The close callback sends the cancel event to the view model before finishing the activity,
    // so the view model handles the cancel before the host goes away.
    SceneBlindsUI(
        uiState = uiState,
        onNavigationClick = {
            navigator.navigateUp()
        },
        onActionDoneClick = {
            viewModel.createNewScene()
        },
        onBlindClick = {
            val openBlindIntent =
                RoomControlActivity.newIntentRequestPosition(blind = it, context, room = uiState.room)
            roomControlLauncher.launch(openBlindIntent)
        },
        onBlindClearClick = { viewModel.removeBlindPosition(it) },
        onCloseClick = {
            viewModel.onEvent(event = SceneCreateUIEvent.OnCancelBlindPositionsClick)
            activity.finish()
        }
    )
}

/**
 * Stateless: it reads only uiState and forwards every user action to the caller's lambdas.
 */
@Composable
fun SceneBlindsUI(
    uiState: SceneSetupUIState,
    onNavigationClick: () -> Unit,
    onActionDoneClick: () -> Unit,
    onBlindClick: (Blind) -> Unit,
    onBlindClearClick: (Blind) -> Unit,
    onCloseClick: () -> Unit
) {
    // The save button stays disabled until the scene holds at least one blind position in
    // blindScenes.
    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.scenes_createTitle),
        onNavigationClicked = onNavigationClick,
        // Save and close share the top bar's action row.
        actions = {
            AppButton(
                text = stringResource(id = R.string.default_save),
                onClick = onActionDoneClick,
                enabled = uiState.scene.blindScenes.isNotEmpty(),
            )
            AppIconButton(
                icon = R.drawable.ic_close_compose,
                onClick = onCloseClick,
                tint = MaterialTheme.colorScheme.primary
            )
        },
        content = {
            val selectedRoom = uiState.room?.name ?: ""

            AppText(
                text = stringResource(id = R.string.scenes_positionHeading),
                style = appTextLabel
            )

            AppText(
                text = stringResource(id = R.string.scenes_positionText),
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)
            )

            Spacer(modifier = Modifier.size(gu(2)))

            AppText(
                text = selectedRoom,
                style = appTextLabel
            )
            Spacer(modifier = Modifier.size(gu()))

            LazyColumn(
                modifier = Modifier.weight(1f)
            ) {
                // Each card receives its index and the list size, so AppCardListItem can supply a
                // shape that depends on the card's place in the list. Each card also receives the
                // whole scene, from which it shows that blind's stored position.
                itemsIndexed(uiState.blinds) { index, blind ->
                    AppCardListItem(
                        index = index,
                        itemsCount = uiState.blinds.size
                    ) { shape ->
                        SceneBlindCard(
                            blind = blind,
                            scene = uiState.scene,
                            shape = shape,
                            onBlindClick = onBlindClick,
                            onBlindClearClick = onBlindClearClick
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun SceneBlindsUIPreview() {
    HDTheme("") {
    }
}
