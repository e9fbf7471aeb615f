/*
 * Runs a step-by-step flow for adjusting one limit of a blind. LimitAdjustmentScreen collects the
 * view model's uiState and, by its flow value, shows a warning dialog, an auto-movement dialog or
 * a status bottom sheet on top of the adjustment controls. The limit mode picks five display
 * strings, which go to AdjustOpenLimitUI together with callbacks that each forward one button to a
 * view model command. AdjustOpenLimitUI builds the scaffold with a close icon and a save button,
 * and AdjustLimitButtons draws step buttons and press-and-hold Up and Down buttons. Back press,
 * the close icon and the lifecycle stop event all call exitCommand, and a set hasError navigates
 * up.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.launch
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicator
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.BackPressHandler
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.IconPosition
import nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet.AppBottomSheet
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.util.DisposableEffectWithLifecycle
import nl.rendalio.bliss.presentation.util.onTouchEvent
import nl.rendalio.bliss.presentation.R

/**
 * Screen entry point in the blind settings graph. It reads the limit mode and blind from the view
 * model and sends every user action back to it as a command.
 */
@OptIn(ExperimentalMaterial3Api::class)
@BlindSettingsNavGraph
@Composable
fun LimitAdjustmentScreen(
    navigator: DestinationsNavigator,
    viewModel: LimitAdjustmentViewModel = hiltViewModel()
) {
    // Reading state.value during composition subscribes this function, so each new uiState
    // recomposes the dialogs and sheet chosen below.
    val state = viewModel.uiState.collectAsState()
    // confirmValueChange returns false for Expanded and PartiallyExpanded, so any sheet change
    // that goes through this check is accepted only for other targets, such as Hidden.
    val sheetState = rememberModalBottomSheetState(
        confirmValueChange = { newState ->
            !(newState == SheetValue.Expanded || newState == SheetValue.PartiallyExpanded)
        }
    )
    // This lifecycle is only used as a key for the LaunchedEffect that hides the sheet in the
    // fallback branch.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val coroutineScope = rememberCoroutineScope()

    // navigateUp is launched once when the flag becomes set, not on every recomposition while
    // the flag stays set. It does not wait for a one-off event.
    if (state.value.hasError) {
        LaunchedEffect(Unit) {
            navigator.navigateUp()
        }
    }

    // Pressing system back does not navigate directly; it sends exitCommand and leaves further
    // handling to the view model.
    BackPressHandler {
        viewModel.exitCommand()
    }

    // onStop fires when the screen stops, for example when the app goes to the background, and it
    // also sends exitCommand.
    DisposableEffectWithLifecycle(
        onStop = {
            viewModel.exitCommand()
        }
    )

    // Local helper for the sheet's onDismiss. It only animates the sheet closed in a coroutine,
    // because hide() suspends, and does not change the view model's flow.
    fun hideSheet() {
        coroutineScope.launch { sheetState.hide() }
    }

    // Top bar title. Single roller modes get their own open or close title, all lower-rail and
    // TOP_DOWN_TYPE_3800 modes share one lower-rail title, and UPPER_RAIL_CLOSE gets the
    // upper-rail title.
    val title = when (viewModel.limitMode) {
        AdjustLimitMode.SINGLE_ROLLER_OPEN   -> {
            stringResource(R.string.settings_adjustOpenLimit)
        }

        AdjustLimitMode.SINGLE_ROLLER_CLOSE  -> {
            stringResource(R.string.settings_adjustCloseLimit)
        }

        AdjustLimitMode.LOWER_RAIL_OPEN,
        AdjustLimitMode.LOWER_RAIL_CLOSE,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN -> {
            stringResource(R.string.settings_advancedLowerRailLimit)
        }

        AdjustLimitMode.UPPER_RAIL_CLOSE     -> {
            stringResource(R.string.settings_advancedUpperRailLimit)
        }
    }

    // Title shown next to the spinner in the status sheet. It depends only on whether the mode is
    // an OPEN or a CLOSE variant; for example, LOWER_RAIL_OPEN gives the open-limit title.
    val sheetTitle = when (viewModel.limitMode) {
        AdjustLimitMode.SINGLE_ROLLER_OPEN,
        AdjustLimitMode.LOWER_RAIL_OPEN,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN,
        -> {
            stringResource(R.string.settings_adjustOpenLimit)
        }

        AdjustLimitMode.SINGLE_ROLLER_CLOSE,
        AdjustLimitMode.LOWER_RAIL_CLOSE,
        AdjustLimitMode.UPPER_RAIL_CLOSE,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE,
        -> {
            stringResource(R.string.settings_adjustCloseLimit)
        }
    }

    // Instruction text under the heading. Single roller and TOP_DOWN_TYPE_3800 modes share the
    // generic open or close wording, and rail modes get rail-specific wording.
    val adjustingProcessDescription = when (viewModel.limitMode) {
        AdjustLimitMode.SINGLE_ROLLER_OPEN,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN,
        -> stringResource(R.string.limitAdjustment_moveBlindToDesiredOpenPosition)

        AdjustLimitMode.SINGLE_ROLLER_CLOSE,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE,
        -> stringResource(R.string.limitAdjustment_moveBlindToDesiredClosePosition)

        AdjustLimitMode.LOWER_RAIL_OPEN     -> {
            stringResource(R.string.limitAdjustment_moveBlindToDesiredLowerOpenPosition)
        }

        AdjustLimitMode.LOWER_RAIL_CLOSE    -> {
            stringResource(R.string.limitAdjustment_moveBlindToDesiredLowerClosePosition)
        }

        AdjustLimitMode.UPPER_RAIL_CLOSE    -> {
            stringResource(R.string.limitAdjustment_moveBlindToDesiredNewUpperClosePosition)
        }
    }

    // Description for the auto-movement dialog. TOP_DOWN_TYPE_3800 and SINGLE_ROLLER modes reuse
    // the lower-rail texts; only UPPER_RAIL_CLOSE uses the upper-rail text.
    val adjustingProcessTitle = when (viewModel.limitMode) {
        AdjustLimitMode.SINGLE_ROLLER_OPEN   -> {
            stringResource(R.string.limitAdjustment_autoMoveLowerRailOpen)
        }

        AdjustLimitMode.SINGLE_ROLLER_CLOSE  -> {
            stringResource(R.string.limitAdjustment_autoMoveLowerRailClose)
        }

        AdjustLimitMode.LOWER_RAIL_OPEN      -> {
            stringResource(R.string.limitAdjustment_autoMoveLowerRailOpen)
        }

        AdjustLimitMode.LOWER_RAIL_CLOSE     -> {
            stringResource(R.string.limitAdjustment_autoMoveLowerRailClose)
        }

        AdjustLimitMode.UPPER_RAIL_CLOSE     -> {
            stringResource(R.string.limitAdjustment_autoMoveUpperRailClose)
        }

        AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE -> {
            stringResource(R.string.limitAdjustment_autoMoveLowerRailClose)
        }

        AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN  -> {
            stringResource(R.string.limitAdjustment_autoMoveLowerRailOpen)
        }
    }

    // Heading above the instruction text. Worked example: TOP_DOWN_TYPE_3800_OPEN gives the
    // lower-rail top bar title, the open-limit heading, the generic open-position instruction and
    // the lower-rail-open auto-move text.
    val adjustingProcessModalTitle = when (viewModel.limitMode) {
        AdjustLimitMode.SINGLE_ROLLER_OPEN       -> {
            stringResource(R.string.settings_adjustOpenLimit)
        }

        AdjustLimitMode.SINGLE_ROLLER_CLOSE,
        AdjustLimitMode.LOWER_RAIL_CLOSE,
        AdjustLimitMode.UPPER_RAIL_CLOSE,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_CLOSE
        -> {
            stringResource(R.string.settings_adjustCloseLimit)
        }

        AdjustLimitMode.LOWER_RAIL_OPEN,
        AdjustLimitMode.TOP_DOWN_TYPE_3800_OPEN
        -> {
            stringResource(R.string.settings_adjustOpenLimit)
        }
    }

    // Exactly one overlay is chosen per flow state. Flow states not listed here fall through to
    // the else branch, which only makes sure the sheet is hidden.
    when (state.value.flow) {
        SettingLimitsFlowState.SHOW_WARNING_DIALOG        -> {
            // The single OK button advances the flow, and this dialog offers no cancel path.
            AppDialog(
                title = stringResource(R.string.limits_warningTitle),
                description = stringResource(R.string.limitAdjustment_observeBlindDescription),
                positiveButtonText = stringResource(R.string.default_ok),
                onPositiveButtonClick = { viewModel.changeFlowState() }
            )
        }

        // Continue advances the flow, and cancel calls exitProcess. Once the view model sets
        // hasError, the check above navigates up.
        SettingLimitsFlowState.SHOW_AUTO_MOVEMENT_DIALOG  -> {
            AppDialog(
                description = adjustingProcessTitle,
                title = stringResource(R.string.limitAdjustment_automaticMovement),
                positiveButtonText = stringResource(R.string.default_continu),
                onPositiveButtonClick = {
                    viewModel.changeFlowState()
                },
                negativeButtonText = stringResource(R.string.default_cancel),
                onNegativeButtonClick = { viewModel.exitProcess() },
            )
        }

        // Both waiting states share one sheet and differ only in the heading and description text
        // inside it.
        SettingLimitsFlowState.CONNECTING_TO_BLIND,
        SettingLimitsFlowState.MOVE_TO_FULL_POSITION      -> {
            // These local names shadow the screen-level title within this branch.
            val title: String
            val description: String

            if (state.value.flow == SettingLimitsFlowState.CONNECTING_TO_BLIND) {
                // The blind name is appended after a space so that the connecting heading names
                // the blind being reached.
                title = stringResource(R.string.limitAdjustment_sheetMessage) + " " + viewModel.blind.name
                description = stringResource(R.string.manual_connectingMsg)
            } else {
                title = stringResource(R.string.limitAdjustment_automaticMovement)
                description = stringResource(R.string.limitAdjustment_autoMoveSheetDescription)
            }

            // Arguments are positional: sheetTitle becomes the sheet's title next to the spinner,
            // and the local title becomes descriptionTitle inside the card.
            StatusBottomSheet(
                sheetTitle,
                title,
                description,
                sheetState,
                { hideSheet() }
            )
        }

        else                                              -> {
            // When the flow leaves the waiting states while the sheet is still shown, the effect
            // enters composition and hides it once. Its keys stay the same while it remains in
            // composition, so it does not restart on each recomposition.
            if (sheetState.isVisible) {
                LaunchedEffect(viewModel, lifecycle) {
                    sheetState.hide()
                }
            }
        }
    }

    // Arguments are positional and must keep the parameter order. The modal title fills the
    // adjustingProcessTitle slot, and the lambdas map in order to step up, up, step down, down,
    // stop, save and exit.
    AdjustOpenLimitUI(
        title,
        adjustingProcessModalTitle,
        adjustingProcessDescription,
        viewModel.blind.name,
        viewModel.limitMode,
        {
            viewModel.moveStepUp()
        },
        {
            viewModel.moveUp()
        },
        {
            viewModel.moveStepDown()
        },
        {
            viewModel.moveDown()
        },
        {
            viewModel.stopMoving()
        },
        {
            viewModel.confirmLimit()
        },
        {
            // The close icon sends the same exitCommand as back press and onStop.
            viewModel.exitCommand()
        },
    )
}

/**
 * Stateless layout with no view model access. Every action comes in as a callback, so it can be
 * composed with fixed strings and no-op lambdas.
 */
@Composable
fun AdjustOpenLimitUI(
    title: String,
    adjustingProcessTitle: String,
    adjustingProcessDescription: String,
    blindName: String,
    limitMode: AdjustLimitMode,
    onStepUpClick: () -> Unit,
    onUpClick: () -> Unit,
    onStepDownClick: () -> Unit,
    onDownClick: () -> Unit,
    onStopClick: () -> Unit,
    onSaveClick: () -> Unit,
    onExitClicked: () -> Unit
) {
    // The save button is placed in the scaffold's actions slot at full width, and the bold
    // heading, the instructions and the control card go into the content slot in that order.
    AppScaffoldMediumTopAppBar(
        title = title,
        centerTitle = false,
        navigationIcon = {
            AppIconButton(
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary,
                onClick = onExitClicked
            )
        },
        actions = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.limitAdjustment_saveBlind),
                onClick = onSaveClick
            )
        },
        content = {
            AppText(
                text = adjustingProcessTitle,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.W700
                ),
                modifier = Modifier.padding(vertical = gu(2))
            )

            AppText(
                text = adjustingProcessDescription,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.W400,
                    lineHeight = 20.sp
                )
            )

            Spacer(modifier = Modifier.height(gu(4)))

            AdjustLimitButtons(
                blindName = blindName,
                limitMode = limitMode,
                onStepUpClick = onStepUpClick,
                onUpClick = onUpClick,
                onStepDownClick = onStepDownClick,
                onDownClick = onDownClick,
                onStopClick = onStopClick
            )
        }
    )
}

/**
 * Control card for one blind. The step buttons fire once per tap through onClick, while Up and
 * Down report a press and a release and have no onClick.
 */
@Composable
fun AdjustLimitButtons(
    blindName: String,
    limitMode: AdjustLimitMode,
    onStepUpClick: () -> Unit,
    onUpClick: () -> Unit,
    onStepDownClick: () -> Unit,
    onDownClick: () -> Unit,
    onStopClick: () -> Unit,
) {
    // Rounded card that groups the blind name, the help text and the two button rows.
    Surface(
        shape = RoundedCornerShape(gu(4)),
        color = MaterialTheme.colorScheme.surface
    ) {
        Column(
            Modifier.padding(Dimens.labelStartPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = blindName,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold
                )
            )

            AppText(
                text = stringResource(R.string.limitAdjustment_helpText),
                style = MaterialTheme.typography.bodyMedium.copy(
                    lineHeight = 20.sp
                )
            )

            Spacer(modifier = Modifier.height(gu()))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(Dimens.labelStartPadding)
            ) {
                // Every button in a row has weight(1f), so two buttons split the row width and a
                // lone step button takes the full width.
                AppButton(
                    modifier = Modifier.weight(1f),
                    type = ButtonType.OUTLINED_BUTTON,
                    text = stringResource(R.string.limits_stepUp),
                    onClick = onStepUpClick,
                    icon = R.drawable.ic_blindopen,
                    iconPosition = IconPosition.TOP,
                    iconTint = MaterialTheme.colorScheme.primary
                )

                // In LOWER_RAIL_OPEN mode continuous movement is not offered, so only the step
                // buttons remain in this row.
                if (limitMode != AdjustLimitMode.LOWER_RAIL_OPEN) {
                    // Moves while pressed, stops on release
                    AppButton(
                        modifier = Modifier
                            .weight(1f)
                            .onTouchEvent(
                                onPress = onUpClick,
                                onRelease = onStopClick
                            ),
                        type = ButtonType.OUTLINED_BUTTON,
                        text = stringResource(R.string.default_up),
                        icon = R.drawable.ic_blindup_bottombar,
                        iconPosition = IconPosition.TOP,
                        iconTint = MaterialTheme.colorScheme.primary
                    )
                }
            }

            // Keeps the gap between rows equal to the spacing between buttons within a row.
            Spacer(modifier = Modifier.height(Dimens.labelStartPadding))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(Dimens.labelStartPadding)
            ) {
                AppButton(
                    modifier = Modifier.weight(1f),
                    type = ButtonType.OUTLINED_BUTTON,
                    text = stringResource(R.string.limits_stepDown),
                    onClick = onStepDownClick,
                    icon = R.drawable.ic_blindclose,
                    iconPosition = IconPosition.TOP,
                    iconTint = MaterialTheme.colorScheme.primary
                )

                // Same LOWER_RAIL_OPEN rule as the upper row. Releasing Down sends the same stop
                // callback as releasing Up.
                if (limitMode != AdjustLimitMode.LOWER_RAIL_OPEN) {
                    AppButton(
                        modifier = Modifier
                            .weight(1f)
                            .onTouchEvent(
                                onPress = onDownClick,
                                onRelease = onStopClick
                            ),
                        type = ButtonType.OUTLINED_BUTTON,
                        text = stringResource(R.string.default_down),
                        icon = R.drawable.ic_blinddown_bottombar,
                        iconPosition = IconPosition.TOP,
                        iconTint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}

/**
 * Modal sheet showing progress: a spinner with a title, then a card with a heading and a
 * description. It has no buttons, so a dismiss request is the only action it reports.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatusBottomSheet(
    title: String,
    descriptionTitle: String,
    description: String,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    // The sheet's visibility is driven by the caller's sheetState. onDismissRequest is passed
    // through unchanged, so this composable holds no state of its own.
    AppBottomSheet(
        sheetState = sheetState,
        onDismissRequest = onDismiss
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(gu(4)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppCircularProgressIndicator()

                Spacer(modifier = Modifier.width(gu(2)))

                AppText(
                    text = title,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.W700
                    )
                )
            }

            // The card is inset at the start and end with the same column padding, then fills the
            // remaining width.
            Surface(
                modifier = Modifier
                    .padding(
                        start = Dimens.columnItemsStartPadding,
                        end = Dimens.columnItemsStartPadding
                    )
                    .fillMaxWidth(),
                shape = RoundedCornerShape(gu(4)),
                color = MaterialTheme.colorScheme.surfaceContainerLowest
            ) {
                Column(modifier = Modifier.padding(gu(4))) {
                    AppText(
                        text = descriptionTitle,
                        style = MaterialTheme.typography.titleMedium
                    )

                    AppText(
                        text = description,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

/**
 * Applies the app theme around empty content, so none of this file's composables are drawn.
 */
@Composable
fun LimitAdjustmentScreenPreview() {
    HDTheme("") {}
}
