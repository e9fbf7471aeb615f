/*
 * Renders a settings screen that lists each room with the firmware status of its blinds, and lets
 * the user open the blind firmware update flow for one room. RoomsFirmwareUpdateScreen collects
 * rooms from the view model and builds the callbacks, then hands plain data to the stateless
 * RoomsFirmwareUpdateUI. That UI draws one FirmwareUpdatesRoomCard per room. Each card builds a
 * blind's subtitle through rememberBlindFirmwareStatus. When the update screen returns a Room, it
 * goes back to the view model through the result recipient, and the list shows the new state on
 * the next emission.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.ButtonContentPadding
import nl.rendalio.bliss.presentation.ui.designsystem.appTextCardLabel
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.destinations.BlindFirmwareUpdateScreenDestination
import nl.rendalio.bliss.presentation.ui.navigation.SettingsNavGraph
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import nl.rendalio.bliss.presentation.util.getIconForBlindType

@SettingsNavGraph
@Composable
fun RoomsFirmwareUpdateScreen(
    model: RoomsFirmwareUpdateViewModel = hiltViewModel(),
    blindFirmwareUpdateResultRecipient: ResultRecipient<BlindFirmwareUpdateScreenDestination, Room>,
    navigator: DestinationsNavigator,
) {
    // The empty initial list means the first frame shows only the description until the flow
    // emits.
    val rooms by model.roomsFlow.collectAsStateWithLifecycle(emptyList())
    // Apply the room returned by the blind firmware update screen
    blindFirmwareUpdateResultRecipient.onNavResult { result ->
        when (result) {
            // A cancelled update screen leaves the model untouched, so the list keeps its current
            // rooms.
            NavResult.Canceled -> Unit
            is NavResult.Value -> model.updateRoom(result.value)
        }
    }
    // The view model is told about the click before navigating, and the chosen Room travels as the
    // destination argument. The updated Room comes back through the recipient registered above.
    // This lambda is not remembered, so a new instance is made on every recomposition.
    val onRoomClick = { room: Room ->
        model.onUpdateRoomClick()
        navigator.navigate(BlindFirmwareUpdateScreenDestination(room))
    }
    // Remembering with navigator as the key keeps the same lambda instance across recompositions,
    // and a new one is made only when the navigator changes.
    val onCancel: () -> Unit = remember(navigator) { { navigator.navigateUp() } }
    RoomsFirmwareUpdateUI(rooms, onRoomClick, onCancel)
}

/**
 * Takes only data and callbacks, with no view model or navigator, so the preview below can call it
 * with a fixed list.
 */
@Composable
fun RoomsFirmwareUpdateUI(
    rooms: List<Room>,
    onUpdateRoomClick: (Room) -> Unit,
    onCancel: () -> Unit,
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.settings_firmwareUpdate),
        isScrollable = false,
        navigationIcon = {
            AppIconButton(
                onClick = onCancel,
                icon = R.drawable.ic_close_compose,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) {
        // The weight gives the list the remaining height of the scaffold content, and the list
        // scrolls on its own.
        LazyColumn(
            modifier = Modifier.weight(1F).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 4.gu),
            verticalArrangement = Arrangement.spacedBy(4.gu)
        ) {
            // The description is the first list item, so it scrolls with the cards, and the 4.gu
            // spacing also separates it from the first card.
            item {
                AppText(
                    modifier = Modifier.padding(horizontal = 4.gu),
                    text = stringResource(R.string.firmwareUpdate_description),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Items are addressed by index, and each card's click passes the room at that same
            // index. With an empty list, only the description item is shown.
            items(rooms.size) { index ->
                FirmwareUpdatesRoomCard(rooms[index]) { onUpdateRoomClick(rooms[index]) }
            }
        }
    }
}

/**
 * Draws one room: a header with the room name and an optional Update button, then one row per
 * blind showing its version, status text and status icon.
 */
@Composable
private fun FirmwareUpdatesRoomCard(
    room: Room,
    onUpdateRoomClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Spacer(modifier = Modifier.size(4.gu))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.gu),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                AppText(
                    text = room.name,
                    style = appTextCardLabel
                )
            }
            // The button appears only when at least one blind has an update. A room with no blinds
            // gets no button, because any on an empty list is false.
            if (room.blinds.any { it.hasFirmwareVersionUpdate }) {
                AppButton(
                    text = stringResource(id = R.string.default_update),
                    onClick = onUpdateRoomClick,
                    contentPadding = ButtonContentPadding.Small
                )
            }
        }
        Spacer(modifier = Modifier.size(6.gu))
        Column(modifier = Modifier.padding(horizontal = 4.gu)) {
            // The position and total count go to AppCardListItem, which hands a shape back to the
            // content lambda. That shape is passed on to AppCard.
            for (i in room.blinds.indices) {
                val blind = room.blinds[i]
                AppCardListItem(
                    index = i,
                    itemsCount = room.blinds.size
                ) { shape ->
                    val title = blind.name
                    // There are three cases. An update with isForceUpdate true gives the mandatory
                    // text, an update with it false gives the optional text, and no update gives
                    // the up-to-date text. A null current version becomes an empty string, so the
                    // subtitle then holds only the status text.
                    val description =
                        if (blind.hasFirmwareVersionUpdate) {
                            when (blind.softwareVersion.isForceUpdate) {
                                true ->
                                    rememberBlindFirmwareStatus(
                                        R.string.firmware_mandatory,
                                        blind.softwareVersion.currentFirmwareVersion.orEmpty()
                                    )

                                false ->
                                    rememberBlindFirmwareStatus(
                                        R.string.firmware_optional,
                                        blind.softwareVersion.currentFirmwareVersion.orEmpty()
                                    )
                            }
                        } else {
                            rememberBlindFirmwareStatus(
                                R.string.firmware_upToDate,
                                blind.softwareVersion.currentFirmwareVersion.orEmpty()
                            )
                        }
                    val icon = @Composable {
                        Icon(
                            painterResource(id = blind.type.getIconForBlindType()),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.secondary
                        )
                    }
                    // These icons follow the same three cases as the subtitle. Color.Unspecified
                    // leaves each drawable in its own colours instead of tinting it.
                    val trailing = @Composable {
                        if (blind.hasFirmwareVersionUpdate) {
                            when (blind.softwareVersion.isForceUpdate) {
                                true ->
                                    Icon(
                                        painterResource(id = R.drawable.ic_sync_error),
                                        "",
                                        tint = Color.Unspecified
                                    )

                                false ->
                                    Icon(
                                        painterResource(id = R.drawable.ic_sync_error_optional),
                                        "",
                                        tint = Color.Unspecified
                                    )
                            }
                        } else {
                            Icon(painterResource(id = R.drawable.ic_sync_success), "", tint = Color.Unspecified)
                        }
                    }
                    AppCard(
                        title = title,
                        subtitle = description,
                        leadingIcon = icon,
                        trailingIcon = trailing,
                        shape = shape
                    )
                }
            }
        }
        Spacer(modifier = Modifier.size(4.gu))
    }
}

/**
 * Builds the subtitle text. For example, version "1.2.3" with the optional string gives a bold
 * "v1.2.3", then " | ", then the optional status text. With an empty version, only the status text
 * is returned.
 */
@Composable
fun rememberBlindFirmwareStatus(
    @StringRes stringResId: Int,
    blindFirmwareVersion: String,
): AnnotatedString {
    // The string is resolved outside remember because stringResource is a composable call and
    // cannot run inside remember's calculation.
    val statusString =
        stringResource(id = stringResId)
    // The styled string is rebuilt only when the version or the resource id changes.
    return remember(blindFirmwareVersion, stringResId) {
        buildAnnotatedString {
            // The version prefix and its separator are added only when a version is present, so no
            // lone "v" or leading " | " appears.
            if (blindFirmwareVersion.isNotEmpty()) {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("v")
                    append(blindFirmwareVersion)
                }
                append(" | ")
            }
            append(statusString)
        }
    }
}

/**
 * Runs the stateless UI with no rooms at several font scales and screen sizes, so it shows only
 * the top bar and the description.
 */
@PreviewFontScale
@PreviewScreenSizes
@Composable
private fun RoomsFirmwareUpdateUIPreview() {
    HDTheme("") {
        RoomsFirmwareUpdateUI(rooms = listOf(), {}, {})
    }
}
