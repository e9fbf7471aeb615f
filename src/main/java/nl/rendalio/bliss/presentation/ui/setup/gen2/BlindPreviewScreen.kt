/*
 * Shows a summary step of blind setup: the configured blind in a card, buttons to pair a remote,
 * set a favorite position or set a speed, and buttons to finish or add another blind.
 * BlindPreviewScreen collects state from BlindPreviewViewModel, feeds every result that comes back
 * from a launched activity or destination into model.updateBlind, builds the button list and hands
 * it to the stateless BlindPreviewUI, which lays it out in a LazyColumn. Two dialogs appear when
 * view model flags are set. The remember* helpers style the substituted values inside a formatted
 * resource string, and blindFavoritePositionText picks one of them based on the blind's kind.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.models.isBottomUp
import nl.rendalio.bliss.models.mapPositionToRelativeShangrilaPosition
import nl.rendalio.bliss.models.mapPositionToShangrilaTiltAngle
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonType
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.BlindCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.BlindNameAndRoomScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.BlindSpeedScreenDestination
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.ui.navigation.BlindSetupNavGraph
import nl.rendalio.bliss.presentation.ui.settings.blinds.LimitActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.TiltActivity
import nl.rendalio.bliss.presentation.util.getIconForBlindType
import nl.rendalio.bliss.presentation.util.name
import nl.rendalio.bliss.presentation.util.toDegree
import nl.rendalio.bliss.presentation.util.toPercent

/**
 * Each click first reports a BlindPreviewEvent to the model and only then navigates or starts an
 * activity. So the model sees every action, including ones that leave the screen.
 */
@BlindSetupNavGraph
@Composable
fun BlindPreviewScreen(
    navigator: DestinationsNavigator,
    model: BlindPreviewViewModel = hiltViewModel(),
    blindSpeedResultRecipient: ResultRecipient<BlindSpeedScreenDestination, Blind>,
    blindEditResultRecipient: ResultRecipient<BlindNameAndRoomScreenDestination, Pair<Blind, String>>,
) {
    // The context is used to name speed values, to start activities and, in onDone, to finish the
    // host Activity.
    val context = LocalContext.current
    val blind by model.blind.collectAsStateWithLifecycle()
    val roomName by model.roomName.collectAsStateWithLifecycle()
    val showOpenFabricPopUp by model.showOpenFabricPopUp.collectAsStateWithLifecycle()
    val showLimitPopUp by model.showLimitPopUp.collectAsStateWithLifecycle()

    // Receives the blind back from RoomControlActivity after the favorite position is set. The
    // model is updated only for RESULT_OK with a Blind under the "requestFavoritePositionBlind"
    // extra. A cancel, missing data or an extra of another type is ignored because of the as? cast
    // and the null check.
    val roomControlLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val result = it.data?.getSerializableExtra(
                "requestFavoritePositionBlind"
            ) as? Blind
            result?.let { blind ->
                model.updateBlind(blind)
            }
        }
    }
    // The speed screen returns the whole edited Blind. A cancel leaves the current state as it is.
    blindSpeedResultRecipient.onNavResult {
        when (it) {
            is NavResult.Canceled -> {}
            is NavResult.Value -> model.updateBlind(it.value)
        }
    }
    // The edit screen returns the blind paired with a string. Both parts go to updateBlind, the
    // string as its second argument.
    blindEditResultRecipient.onNavResult {
        when (it) {
            is NavResult.Canceled -> {}
            is NavResult.Value -> model.updateBlind(it.value.first, it.value.second)
        }
    }

    // These strings are resolved here rather than inside the remember block below. stringResource
    // is composable, and remember's calculation lambda does not allow composable calls.
    val connectRemoteText = stringResource(R.string.blindPreview_connectRemote)
    val setFavoritePositionText = stringResource(R.string.blindPreview_setFavoritePosition)
    val favoritePositionText = blindFavoritePositionText(blind)
    val setBlindSpeedText = stringResource(R.string.blindPreview_setBlindSpeed)
    // The speed subtitle exists only when both the timer and manual speeds are set. If either is
    // null, the subtitle is null and the card shows only its title.
    val blindSpeedStatus: AnnotatedString? = blind.speed.timer?.let { speedTimer ->
        blind.speed.manual?.let { speedManual ->
            rememberBlindSpeedStatus(speedTimer.name(context), speedManual.name(context))
        }
    }
    // Second-generation motors also get the favorite position and speed buttons. Keyed on the
    // blind, so subtitles and clicks follow updateBlind.
    val navigationButtons = remember(blind, roomName) {
        // Any generation other than SECOND gets a list with only the remote button. All onClick
        // lambdas capture the blind and roomName that were current when the list was built.
        if (blind.motorType.getGeneration() == MotorTypeGeneration.SECOND) listOf(
            AppCardListItemDefaultData(
                title = connectRemoteText,
                onClick = {
                    model.onEvent(BlindPreviewEvent.ConnectToRemoteClick)
                    context.startActivity(
                        RemoteActivity.newIntentAddRemote(blind, roomName, context)
                    )
                }
            ),
            AppCardListItemDefaultData(
                title = setFavoritePositionText,
                subtitle = favoritePositionText,
                onClick = {
                    model.onEvent(BlindPreviewEvent.SetFavoriteClick)
                    roomControlLauncher.launch(
                        RoomControlActivity.newIntentSetFavoritePosition(blind, context)
                    )
                }
            ),
            AppCardListItemDefaultData(
                title = setBlindSpeedText,
                subtitle = blindSpeedStatus,
                onClick = {
                    model.onEvent(BlindPreviewEvent.SetSpeedClick)
                    navigator.navigate(BlindSpeedScreenDestination(blind))
                }
            )
        ) else listOf(
            AppCardListItemDefaultData(
                title = connectRemoteText,
                onClick = {
                    model.onEvent(BlindPreviewEvent.ConnectToRemoteClick)
                    context.startActivity(
                        RemoteActivity.newIntentAddRemote(blind, roomName, context)
                    )
                }
            )
        )
    }
    // Opens the name-and-room screen in EDIT mode with the current blind. Its answer comes back
    // through blindEditResultRecipient.
    val onEditBlind = {
        model.onEvent(BlindPreviewEvent.EditNameClick)
        navigator.navigate(BlindNameAndRoomScreenDestination(blind, ScreenMode.EDIT))
    }
    // onAddNewBlind pops this screen off the back stack. onDone finishes the host only when the
    // context is an Activity; otherwise the as? cast yields null and nothing happens.
    BlindPreviewUI(
        blind = blind,
        roomName = roomName,
        navigationButtons = navigationButtons,
        onEditBlind = onEditBlind,
        onAddNewBlind = {
            model.onEvent(BlindPreviewEvent.AddNewClick)
            navigator.popBackStack()
        },
        onDone = {
            model.onEvent(BlindPreviewEvent.DoneClick)
            (context as? Activity)?.finish()
        },
    )

    // The view model owns this flag, and the screen only reports which button was pressed. The
    // positive button also opens TiltActivity for the current blind and room.
    if (showOpenFabricPopUp) {
        AppDialog(
            title = stringResource(id = R.string.openFabric_startFlowAlertTitle),
            description = stringResource(id = R.string.openFabric_startFlowAlertText),
            negativeButtonText = stringResource(id = R.string.default_later),
            positiveButtonText = stringResource(id = R.string.default_continu),
            onNegativeButtonClick = {
                model.onEvent(BlindPreviewEvent.OnOpenFabricDialogNegativeButtonClick)
            },
            onPositiveButtonClick = {
                model.onEvent(BlindPreviewEvent.OnOpenFabricDialogPositiveButtonClick)
                context.startActivity(
                    TiltActivity.newTiltActivityOpen(
                        blind,
                        roomName,
                        context
                    )
                )
            }
        )
    }

    // Shown while the view model's limit flag is set. The positive button also opens LimitActivity
    // to set the factory limit positions of the current blind.
    if (showLimitPopUp) {
        AppDialog(
            title = stringResource(id = R.string.setup_onboardingSetLimitOnBlindTitle),
            description = stringResource(id = R.string.setup_onboardingSetLimitOnBlindMessage),
            negativeButtonText = stringResource(id = R.string.setup_onboardingSetLimitOnBlindNegativeButton),
            positiveButtonText = stringResource(id = R.string.setup_onboardingSetLimitOnBlindPositiveButton),
            onNegativeButtonClick = {
                model.onEvent(BlindPreviewEvent.OnLimitDialogNegativeButtonClick)
            },
            onPositiveButtonClick = {
                model.onEvent(BlindPreviewEvent.OnLimitDialogPositiveButtonClick)
                context.startActivity(LimitActivity.newIntentSetFactoryLimitsPosition(blind, context))
            }
        )
    }
}


/**
 * Stateless: all data and callbacks come in as parameters, which lets BlindPreviewUIPreview render
 * it with dummy values. The bottom bar stacks the outlined Done button above the filled add-new
 * button, with a gu(2) gap between them.
 */
@Composable
fun BlindPreviewUI(
    blind: Blind,
    roomName: String,
    navigationButtons: List<AppCardListItemDefaultData>,
    onEditBlind: () -> Unit,
    onAddNewBlind: () -> Unit,
    onDone: () -> Unit,
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.setup_title),
        isScrollable = false,
        bottomBar = {
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                type = ButtonType.OUTLINED_BUTTON,
                text = stringResource(id = R.string.default_done),
                onClick = onDone,
            )
            Spacer(modifier = Modifier.height(gu(2)))
            AppButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.blindPreview_addNewBlindBtn),
                onClick = onAddNewBlind,
            )
        },
        content = {
            LazyColumn(modifier = Modifier.weight(1f)) {
                // The label and the blind card share one lazy item, so they scroll as a unit.
                // Tapping the card calls onEditBlind.
                item {
                    AppText(
                        modifier = Modifier.padding(start = Dimens.labelStartPadding),
                        text = stringResource(id = R.string.blindPreview_blindLabel),
                        style = appTextLabel,
                    )
                    Spacer(modifier = Modifier.height(gu(2)))
                    BlindCard(
                        icon = blind.type.getIconForBlindType(),
                        blindName = blind.name,
                        roomName = roomName,
                        onClick = onEditBlind,
                    )
                }
                // This spacer is its own item, so it separates the blind card from the first
                // navigation card.
                item { Spacer(modifier = Modifier.height(gu(2))) }
                navigationButtons(navigationButtons)
            }
        },
    )
}

/**
 * Emits one lazy item per entry, keyed by index. AppCardListItem gets the index and the list size
 * and hands the card a shape. The trailing icon is drawn only when the data carries an icon
 * resource, and it has an empty content description.
 */
private fun LazyListScope.navigationButtons(
    navigationButtons: List<AppCardListItemDefaultData>,
) {
    this.items(navigationButtons.size) { index ->
        AppCardListItem(index = index, itemsCount = navigationButtons.size) { shape ->
            navigationButtons[index].let { data ->
                AppCard(
                    title = data.title,
                    subtitle = data.subtitle,
                    trailingIcon = {
                        data.trailingIcon?.let { trailingIcon -> Icon(painterResource(id = trailingIcon), "") }
                    },
                    shape = shape,
                    onClick = data.onClick
                )
            }
        }
    }
}

/**
 * Formats the speed resource with both names, then bolds them inside the result. The timer name is
 * found with indexOf and the manual name with lastIndexOf. So if both names are equal, for example
 * "Slow" and "Slow", the two spans land on the first and the last occurrence rather than the same
 * one.
 */
@Composable
fun rememberBlindSpeedStatus(
    speedTimer: String,
    speedManual: String,
): AnnotatedString {
    val text = stringResource(
        id = R.string.blindPreview_blindSpeedStatus,
        speedTimer,
        speedManual
    )
    // The styled string is rebuilt only when one of the two names changes.
    return remember(speedTimer, speedManual) {
        buildAnnotatedString {
            append(text)
            val boldSpanStyle = SpanStyle(fontWeight = FontWeight.Bold)
            val firstIndex = text.indexOf(speedTimer)
            val lastIndex = text.lastIndexOf(speedManual)
            addStyle(
                style = boldSpanStyle,
                start = firstIndex,
                end = firstIndex + speedTimer.length
            )
            addStyle(
                style = boldSpanStyle,
                start = lastIndex,
                end = lastIndex + speedManual.length
            )
        }
    }
}

/**
 * Builds the double-servo favorite text the same way as rememberBlindSpeedStatus. The spans use
 * FontWeight.Normal, so the two positions get no bold.
 */
@Composable
fun rememberBlindDoubleServoFavoritePositions(
    topBarPosition: String,
    bottomBarPosition: String,
): AnnotatedString {
    val text = stringResource(
        id = R.string.blindPosition_doubleServo,
        topBarPosition,
        bottomBarPosition
    )
    return remember(topBarPosition, bottomBarPosition) {
        buildAnnotatedString {
            append(text)
            val boldSpanStyle = SpanStyle(fontWeight = FontWeight.Normal)
            val firstIndex = text.indexOf(topBarPosition)
            val lastIndex = text.lastIndexOf(bottomBarPosition)
            addStyle(
                style = boldSpanStyle,
                start = firstIndex,
                end = firstIndex + topBarPosition.length
            )
            addStyle(
                style = boldSpanStyle,
                start = lastIndex,
                end = lastIndex + bottomBarPosition.length
            )
        }
    }
}

/**
 * Builds the bar-position-and-tilt text from the venetian resource, with the same first/last
 * lookup and the same normal-weight spans as the double-servo helper.
 */
@Composable
fun rememberBlindWithTiltFavoritePositions(
    barPosition: String,
    tiltAngle: String,
): AnnotatedString {
    val text = stringResource(
        id = R.string.blindPosition_venetian,
        barPosition,
        tiltAngle
    )
    return remember(barPosition, tiltAngle) {
        buildAnnotatedString {
            append(text)
            val boldSpanStyle = SpanStyle(fontWeight = FontWeight.Normal)
            val firstIndex = text.indexOf(barPosition)
            val lastIndex = text.lastIndexOf(tiltAngle)
            addStyle(
                style = boldSpanStyle,
                start = firstIndex,
                end = firstIndex + barPosition.length
            )
            addStyle(
                style = boldSpanStyle,
                start = lastIndex,
                end = lastIndex + tiltAngle.length
            )
        }
    }
}

/**
 * Chooses the favorite-position subtitle. The double-servo check runs before the ShangriLa check,
 * so a double-servo blind always shows two positions whatever its type.
 */
@Composable
fun blindFavoritePositionText(blind: Blind): AnnotatedString {
    return if (blind.hasFavoritePosition) {
        val isBottomUp = blind.type.isBottomUp
        // The top bar level is inverted unless the blind type is bottom-up. For example, a level
        // of 0.3 on a blind that is not bottom-up gives 0.7, and a bottom-up one keeps 0.3. A
        // missing TOP entry gives 0f.
        val topBarPosition = blind.favoritePositions.find { it.type == BarType.TOP }?.let { position ->
            if (isBottomUp) position.level else 1 - position.level
        } ?: 0f
        val topBarPositionString = topBarPosition.toPercent(1)
        if (blind.isDoubleServo) {
            // The bottom bar is always inverted, so a level of 0.25 is shown as 0.75 in percent. A
            // missing BOTTOM entry gives an empty string.
            val bottomBarPositionString = blind.favoritePositions.find { it.type == BarType.BOTTOM }
                ?.let { bottom -> (1 - bottom.level).toPercent(1) } ?: ""
            rememberBlindDoubleServoFavoritePositions(
                topBarPosition = topBarPositionString,
                bottomBarPosition = bottomBarPositionString
            )
        } else if (blind.type == BlindType.ShangriLa) {
            // This undoes the inversion from above, so the mapping functions get a value such as
            // 0.3 for a shown 0.7. The mapped relative bar position is then inverted again before
            // it is formatted as a percent.
            val invertedTopBottomPos = 1f - topBarPosition
            rememberBlindWithTiltFavoritePositions(
                barPosition = (1f - mapPositionToRelativeShangrilaPosition(blind, invertedTopBottomPos)).toPercent(1),
                tiltAngle = mapPositionToShangrilaTiltAngle(blind, invertedTopBottomPos).toDegree()
            )
        } else {
            // Every other blind shows only the top bar percentage, as an unstyled string.
            AnnotatedString(topBarPositionString)
        }
    } else {
        // With no favorite stored, the subtitle is the fixed not-set resource text.
        AnnotatedString(stringResource(R.string.blindPreview_favoriteNotSet))
    }
}

/**
 * The preview passes four dummy buttons, more than either list the screen builds (three or one),
 * to show how a longer card list looks.
 */
@Preview(showBackground = true, backgroundColor = 0xFFDAAE76, device = "spec:width=411dp,height=891dp")
@Composable
fun BlindPreviewUIPreview() {
    HDTheme("") {
        BlindPreviewUI(
            blind = remember { Blind(name = "Blind") },
            roomName = "Room",
            navigationButtons = listOf(
                AppCardListItemDefaultData(title = "Title", subtitle = AnnotatedString("Subtitle"), onClick = { }),
                AppCardListItemDefaultData(title = "Title", subtitle = AnnotatedString("Subtitle"), onClick = { }),
                AppCardListItemDefaultData(title = "Title", subtitle = AnnotatedString("Subtitle"), onClick = { }),
                AppCardListItemDefaultData(title = "Title", subtitle = AnnotatedString("Subtitle"), onClick = { }),
            ),
            onEditBlind = {},
            onDone = {},
            onAddNewBlind = {},
        )
    }
}
