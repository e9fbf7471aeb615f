/*
 * Shows a room picker that switches between a collapsed card and an expanded list, based on a
 * MutableState that the caller owns. Tapping the header card in either state flips that flag. When
 * expanded, a header card sits above a lazy list: its first row is an add-room card, and each
 * following row is a radio-button card for one AppDropdownItem. Picking a room only reports its
 * name through onSelectRoom. The checked state comes from the items' selected flags, so the caller
 * must pass new items to show a different choice.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.appdropdown

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.PreviewLightDark

import java.util.UUID

import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppRadioButtonCard
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

@Composable
fun AppDropdown(
    modifier: Modifier = Modifier,
    rooms: List<AppDropdownItem>,
    onAddRoomClick: () -> Unit,
    onSelectRoom: (String) -> Unit,
    error: Boolean = false,
    addNewRoomEnabled: Boolean = false,
    expanded: MutableState<Boolean>
) {
    //stable keys for list (recreated when the number of rooms changes)
    val keys = remember(rooms.size) {
        // A random key goes in front so that keys[index] matches the list index, e.g. rooms
        // [Keuken, Garage] give keys [uuid, Keuken, Garage].
        rooms.map { it.name }.toMutableList<Any>().apply { add(0, UUID.randomUUID()) }
    }
    if (expanded.value) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppCard(
                title = stringResource(R.string.configure_chooseRoom),
                trailingIcon = { Icon(imageVector = Icons.Default.KeyboardArrowUp, null) },
                onClick = { expanded.value = !expanded.value },
                shape = MaterialTheme.shapes.large.copy(
                    bottomStart = CornerSize(0),
                    bottomEnd = CornerSize(0)
                )
            )
            HorizontalDivider()
            LazyColumn {
                // There is one more row than there are rooms because row 0 is the add-room card;
                // with three rooms the indices run 0 to 3.
                items(rooms.size + 1) { index ->
                    AppCardListItem(index = index, itemsCount = rooms.size + 1) { shape ->
                        key(keys[index]) {
                            // The add-room row ignores the shape from AppCardListItem and uses
                            // square corners with the primary-container background.
                            if (index == 0) {
                                AppCard(
                                    title = stringResource(R.string.configure_addRoom),
                                    leadingIcon = { Icon(imageVector = Icons.Default.Add, null) },
                                    subtitle = if (!addNewRoomEnabled) {
                                        // When adding is disabled, the card's subtitle shows the
                                        // max-rooms message.
                                        AnnotatedString(stringResource(R.string.configure_maxRoomsMessage))
                                    } else null,
                                    onClick = onAddRoomClick,
                                    enabled = addNewRoomEnabled,
                                    shape = CutCornerShape(0),
                                    backgroundColor = MaterialTheme.colorScheme.primaryContainer
                                )
                            } else {
                                // The index is shifted by one to skip the add-room row, so row 1
                                // maps to rooms[0].
                                val element = rooms[index - 1]
                                AppRadioButtonCard(
                                    title = element.name,
                                    subtitle = element.subtitle?.let { AnnotatedString(it) },
                                    isChecked = element.selected,
                                    shape = shape,
                                    enabled = element.enabled,
                                    onCheckedChange = { onSelectRoom(element.name) },
                                )
                            }
                        }
                    }
                }
            }
        }
    } else {
        Column(modifier = modifier) {
            AppCard(
                title = rooms.find { it.selected }?.name ?: stringResource(R.string.configure_chooseRoom),
                trailingIcon = { Icon(imageVector = Icons.Default.KeyboardArrowDown, null) },
                onClick = { expanded.value = !expanded.value },
                error = error
            )
        }
    }
}

/** One room of the dropdown; the room is picked by its name. */
data class AppDropdownItem(
    val name: String,
    val subtitle: String? = null,
    val selected: Boolean = false,
    val enabled: Boolean = true,
)

@PreviewLightDark
@Composable
fun AppDropdownPreview() {
    HDTheme("") {
        // The preview starts expanded with the Garage room disabled, and because addNewRoomEnabled
        // keeps its default false, the add-room card is disabled and shows the max-rooms message.
        AppDropdown(
            rooms = listOf(
                AppDropdownItem("Woonkamer", "subtitle", true),
                AppDropdownItem("Keuken", "subtitle", false),
                AppDropdownItem("Garage", "subtitle", false, false),
            ),
            onAddRoomClick = {},
            onSelectRoom = { },
            expanded = remember { mutableStateOf(true) }
        )
    }
}
