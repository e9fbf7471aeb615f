/*
 * SettingsLazyColumnContent is a function object that fills a LazyListScope with three sections in
 * order. First comes one item per navigation button, rendered by SettingsUIItem, then a
 * non-selectable rooms subheadline, then one card per room in uiState.rooms. Room callbacks
 * receive the room's position in uiState.rooms rather than the room itself, so handlers must
 * resolve the room by index against the same list.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppListItemSubHeadline
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * Content of the settings list: the navigation buttons, a rooms headline and one card per room.
 */
internal class SettingsLazyColumnContent(
    private val navigationButtons: List<AppCardListItemDefaultData>,
    private val uiState: SettingsUIState,
    private val onEditNameClick: (Int) -> Unit,
    private val onBlindsClick: (Int) -> Unit,
    private val onScenesClick: (Int) -> Unit,
    private val onAddSceneClick: (Int) -> Unit,
    private val onSyncRoomClick: (Int) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            // Each row builds a SettingsUIItem from the whole button list and state, then invokes
            // it with this item scope and the row index.
            items(navigationButtons.size) { index ->
                SettingsUIItem(navigationButtons, uiState)(this, index)
            }
            item {
                AppListItemSubHeadline(
                    text = stringResource(id = R.string.settings_screen_rooms_headline),
                    isSelectable = false,
                )
            }
            items(uiState.rooms.size) { index: Int ->
                val room = uiState.rooms[index]
                // Remember is keyed on both the callback and the index, so each card keeps the
                // same lambda across recompositions until either changes. For example, the card at
                // index 2 gets a lambda that calls onEditNameClick(2).
                SettingsRoomCard(
                    room = room,
                    onEditNameClick = remember(onEditNameClick, index) { { onEditNameClick(index) } },
                    onBlindsClick = remember(onBlindsClick, index) { { onBlindsClick(index) } },
                    onScenesClick = remember(onScenesClick, index) { { onScenesClick(index) } },
                    onAddSceneClick = remember(onAddSceneClick, index) { { onAddSceneClick(index) } },
                    onSyncRoomClick = remember(onSyncRoomClick, index) { { onSyncRoomClick(index) } },
                )
                // This gap follows every card, including the last one.
                Spacer(modifier = Modifier.size(gu(4)))
            }
        }
    }
}
