/*
 * Shows the advanced settings for one blind: limit-adjustment entries picked by the motor's
 * generation and the blind type, plus two removal actions. AdvancedSettingsScreen reads the blind
 * and its UI state from a Hilt view model. It turns each entry into either an Activity start
 * (first-generation limits and fabric position) or a navigation to the limit adjustment
 * destination with an AdjustLimitMode, and passes these callbacks to the stateless
 * AdvancedSettingsScreenUI. Removal runs through the view model in order: a confirmation dialog
 * records whether to reset, its positive button starts the delete, a status bottom sheet covers
 * the screen while lockDeviceScreen is set, and backToRoutines finishes the hosting Activity.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import android.app.Activity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.launch
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.navigationButtons
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.LimitAdjustmentScreenDestination
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.settings.blinds.LimitActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.TiltActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

/**
 * Stateful entry point of the blind settings graph: everything it draws comes from uiState or
 * model, and every click is sent to the view model, the navigator or an Activity start.
 */
@BlindSettingsNavGraph
@Composable
fun AdvancedSettingsScreen(
    navigator: DestinationsNavigator,
    model: AdvancedSettingsScreenViewModel = hiltViewModel()
) {
    // Collection is tied to the lifecycle, so state updates are only gathered while the screen is
    // at least started.
    val state by model.uiState.collectAsStateWithLifecycle()
    // The sheet has only hidden and expanded states: skipPartiallyExpanded removes the half step,
    // and confirmValueChange refuses any move into PartiallyExpanded, for example one caused by a
    // drag.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { it != SheetValue.PartiallyExpanded }
    )
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Checked on every recomposition while the flag is true; the as? cast gives null for a context
    // that is not an Activity, and then nothing is finished.
    if (state.backToRoutines) {
        (context as? Activity)?.finish()
    }

    // Every LimitAdjustmentScreenDestination call passes the same blind and differs only in
    // AdjustLimitMode, so the mode alone tells that screen which limit to move. The two removal
    // callbacks only open the dialog: the first argument shows it and the second is the reset
    // choice, false for plain removal and true for remove and reset. The trailing lambda is
    // onNavigationClicked.
    AdvancedSettingsScreenUI(
        model.blind,
        onGen1LimitsAdjustmentClicked = {
            val intent =
                LimitActivity.newIntentSetFactoryLimitsPosition(model.blind, context)
            context.startActivity(intent)
        },
        onSetFabricOpenPositionClicked = {
            context.startActivity(
                TiltActivity.newTiltActivityOpen(
                    model.blind,
                    model.roomName,
                    context
                )
            )
        },
        onAdjustOpenLimit = {
            navigator.navigate(
                LimitAdjustmentScreenDestination(
                    model.blind,
                    AdjustLimitMode.SINGLE_ROLLER_OPEN
                )
            )
        },
        onAdjustCloseLimit = {
            navigator.navigate(
                LimitAdjustmentScreenDestination(
                    model.blind,
                    AdjustLimitMode.SINGLE_ROLLER_CLOSE
                )
            )
        },
        onLowerRailOpenAdjustmentClicked = {
            navigator.navigate(
                LimitAdjustmentScreenDestination(
                    model.blind,
                    AdjustLimitMode.LOWER_RAIL_OPEN
                )
            )
        },
        onLowerRailCloseAdjustmentClicked = {
            navigator.navigate(
                LimitAdjustmentScreenDestination(
                    model.blind,
                    AdjustLimitMode.LOWER_RAIL_CLOSE
                )
            )
        },
        onUpperRailCloseAdjustmentClicked = {
            navigator.navigate(
                LimitAdjustmentScreenDestination(
                    model.blind,
                    AdjustLimitMode.UPPER_RAIL_CLOSE
                )
            )
        },
        onTopDownOpen3800AdjustmentClicked = {
            navigator.navigate(
                LimitAdjustmentScreenDestination(
                    model.blind,
                    AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN
                )
            )
        },
        onTopDownClose3800AdjustmentClicked = {
            navigator.navigate(
                LimitAdjustmentScreenDestination(
                    model.blind,
                    AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE
                )
            )
        }, onRemoveBlindClicked = {
            model.showConfirmationDialog(true, false)
        }, onRemoveAndResetBlindClicked = {
            model.showConfirmationDialog(true, true)
        },
    ) {
        // The top bar's navigation button pops this destination off the back stack.
        navigator.navigateUp()
    }

    // Visibility is controlled by this if.
    if (state.showConfirmationDialog) {
        // shouldReset changes the title and what Delete does: reset the blind first, or only remove
        // it from the account.
        AppDialog(
            title = if (state.shouldReset) stringResource(R.string.settings_advancedResetAlertTitle) else stringResource(
                R.string.settings_advancedDeleteBtn
            ),
            description = stringResource(R.string.settings_blindUnpairWarningMessage),
            buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
            negativeButtonText = stringResource(R.string.default_cancel),
            positiveButtonText = stringResource(R.string.default_delete),
            onNegativeButtonClick = {
                model.showConfirmationDialog(false, false)
            }, onPositiveButtonClick = {
                coroutineScope.launch {
                    // deleteBlind() below closes the dialog at once and does not wait for the
                    // sheet animation; the reset choice is kept for the delete.
                    sheetState.show()
                    // Runs only after show() has returned, and reads state again at that moment,
                    // so it passes the shouldReset value current then while hiding the dialog.
                    model.showConfirmationDialog(false, state.shouldReset)
                }
                model.deleteBlind()
            }
        )
    }

    // The sheet is composed only while the view model locks the screen and has not yet asked to
    // leave; once backToRoutines is true the Activity is finished and the sheet is dropped from
    // composition.
    if (state.lockDeviceScreen && !state.backToRoutines) {
        // The title formats the blind's name into its string resource; the trailing lambda is the
        // sheet's dismiss callback.
        StatusBottomSheet(
            title = stringResource(
                R.string.settings_advancedDeleteBlindStatusSheetTitle,
                model.blind.name
            ),
            descriptionTitle = stringResource(R.string.settings_advancedDeleteBlindStatusSheetMessage),
            description = "",
            sheetState = sheetState,
        ) {
            // This only animates the sheet away. lockDeviceScreen is not cleared here, so
            // the sheet stays composed in its hidden state.
            coroutineScope.launch {
                sheetState.hide()
            }
        }
    }
}

/**
 * Stateless layout: every action arrives as a callback, so it can be previewed with no-op lambdas.
 * Limit entries are picked in this order: first-generation motors, then the HD3800 motor, then
 * other second-generation motors except DoubleRoller and ShangriLa. Any other combination shows no
 * limit entries, only the two removal cards.
 */
@Composable
fun AdvancedSettingsScreenUI(
    blind: Blind,
    onGen1LimitsAdjustmentClicked: () -> Unit,
    onSetFabricOpenPositionClicked: () -> Unit,
    onAdjustOpenLimit: () -> Unit,
    onAdjustCloseLimit: () -> Unit,
    onLowerRailOpenAdjustmentClicked: () -> Unit,
    onLowerRailCloseAdjustmentClicked: () -> Unit,
    onUpperRailCloseAdjustmentClicked: () -> Unit,
    onTopDownOpen3800AdjustmentClicked: () -> Unit,
    onTopDownClose3800AdjustmentClicked: () -> Unit,
    onRemoveBlindClicked: () -> Unit,
    onRemoveAndResetBlindClicked: () -> Unit,
    onNavigationClicked: () -> Unit
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(R.string.settings_advancedTitle),
        onNavigationClicked = onNavigationClicked
    ) {
        // stringResource is composable but the LazyColumn content lambda is not, so the titles
        // used inside navigationButtons are resolved here before the list is built.
        val advancedLimitBtnTitle = stringResource(R.string.settings_advancedLimitBtn)
        val openFabricDialogTitle = stringResource(R.string.settings_openFabricDialogTitle)
        val adjustOpenLimitTitle = stringResource(R.string.settings_adjustOpenLimit)
        val adjustCloseLimitTitle = stringResource(R.string.settings_adjustCloseLimit)

        // weight(1f) makes the list take the space left in the scaffold's content around it.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Every first-generation blind gets the limits entry, which starts LimitActivity; only
            // DoubleRoller adds a second entry for the fabric open position.
            if (blind.motorType.getGeneration() == MotorTypeGeneration.FIRST) {

                item { Spacer(modifier = Modifier.height(gu(4))) }

                navigationButtons(
                    if (blind.type == BlindType.DoubleRoller) listOf(
                        AppCardListItemDefaultData(
                            title = advancedLimitBtnTitle,
                            onClick = onGen1LimitsAdjustmentClicked
                        ), AppCardListItemDefaultData(
                            title = openFabricDialogTitle,
                            onClick = onSetFabricOpenPositionClicked
                        )
                    )
                    else listOf(
                        AppCardListItemDefaultData(
                            title = advancedLimitBtnTitle,
                            onClick = onGen1LimitsAdjustmentClicked
                        )
                    )
                )
            } else {
                // HD3800 is tested before the generic second-generation branch, so its blinds
                // never get the single-roller modes. Top-down plissé and duette get one open and
                // close pair; each other HD3800 type gets lower-rail open and close, then, in its
                // own group below, an upper-rail close entry with no open counterpart.
                if (blind.motorType == MotorType.HD3800) {
                    if (blind.type == BlindType.PlisseTopDown || blind.type == BlindType.DuetteTopDown) {
                        item { Spacer(modifier = Modifier.height(gu(4))) }

                        navigationButtons(
                            listOf(
                                AppCardListItemDefaultData(
                                    title = adjustOpenLimitTitle,
                                    onClick = onTopDownOpen3800AdjustmentClicked
                                ),
                                AppCardListItemDefaultData(
                                    title = adjustCloseLimitTitle,
                                    onClick = onTopDownClose3800AdjustmentClicked
                                )
                            )
                        )
                    } else {
                        item { Spacer(modifier = Modifier.height(gu(4))) }

                        navigationButtons(
                            listOf(
                                AppCardListItemDefaultData(
                                    title = adjustOpenLimitTitle,
                                    onClick = onLowerRailOpenAdjustmentClicked
                                ), AppCardListItemDefaultData(
                                    title = adjustCloseLimitTitle,
                                    onClick = onLowerRailCloseAdjustmentClicked
                                )
                            )
                        )

                        item { Spacer(modifier = Modifier.height(gu(4))) }

                        navigationButtons(
                            listOf(
                                AppCardListItemDefaultData(
                                    title = adjustCloseLimitTitle,
                                    onClick = onUpperRailCloseAdjustmentClicked
                                )
                            )
                        )
                    }
                } else if (blind.motorType.getGeneration() == MotorTypeGeneration.SECOND && blind.type != BlindType.DoubleRoller && blind.type != BlindType.ShangriLa) {
                    // Reached by second-generation motors other than HD3800; DoubleRoller and
                    // ShangriLa are left out here, so for them the screen shows only the removal
                    // cards.
                    item { Spacer(modifier = Modifier.height(gu(4))) }

                    navigationButtons(
                        listOf(
                            AppCardListItemDefaultData(
                                title = adjustOpenLimitTitle,
                                onClick = onAdjustOpenLimit
                            ), AppCardListItemDefaultData(
                                title = adjustCloseLimitTitle,
                                onClick = onAdjustCloseLimit
                            )
                        )
                    )
                }
            }

            // Together with the spacer that starts the next item this puts gu(4) above the delete
            // card, the same gap the limit groups use.
            item { Spacer(modifier = Modifier.height(gu(2))) }

            // Plain removal: onRemoveBlindClicked opens the confirmation dialog with reset false,
            // and the text below explains the action.
            item {
                Spacer(modifier = Modifier.height(gu(2)))
                AppCard(
                    title = stringResource(R.string.settings_advancedDeleteBtn),
                    onClick = onRemoveBlindClicked,
                    titleColor = MaterialTheme.colorScheme.error
                )

                Spacer(modifier = Modifier.height(gu(2)))
                AppText(
                    text = stringResource(R.string.settings_advancedDeleteText),
                    modifier = Modifier.padding(start = Dimens.labelStartPadding),
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // The larger gu(6) gap keeps the second destructive card apart from the first; it
            // opens the dialog with reset true, and the dialog then uses this same string as its
            // title.
            item {
                Spacer(modifier = Modifier.height(gu(6)))
                AppCard(
                    title = stringResource(R.string.settings_advancedResetAlertTitle),
                    onClick = onRemoveAndResetBlindClicked,
                    titleColor = MaterialTheme.colorScheme.error
                )
                Spacer(modifier = Modifier.height(gu(2)))

                AppText(
                    text = stringResource(R.string.settings_advancedDeleteAlertMessage),
                    modifier = Modifier.padding(start = Dimens.labelStartPadding),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Design-time preview only; which limit entries show depends on the motor and type that Blind()
 * sets by default.
 */
@Preview
@Composable
fun AdvancedSettingsUIPreview() {
    HDTheme("") {
        AdvancedSettingsScreenUI(
            Blind(),
            {/* onGen1LimitsAdjustmentClicked */ },
            {/* onSetFabricOpenPositionClicked */ },
            {/* onAdjustOpenLimit */ },
            {/* onAdjustCloseLimit */ },
            {/* onLowerRailOpenAdjustmentClicked */ },
            {/* onLowerRailCloseAdjustmentClicked */ },
            {/* onUpperRailCloseAdjustmentClicked */ },
            {/* onTopDownOpen3800AdjustmentClicked */ },
            {/* onTopDownClose3800AdjustmentClicked */ },
            {/* onRemoveBlindClicked */ },
            {/* onRemoveAndResetBlindClicked */ },
            {/* onNavigationClicked */ }
        )
    }
}
