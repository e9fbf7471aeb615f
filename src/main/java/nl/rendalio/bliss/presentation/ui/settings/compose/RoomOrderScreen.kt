/*
 * Shows a settings list of rooms that the user reorders by dragging cards. RoomOrderScreen reads
 * the rooms from the view model's uiState and hands two callbacks to RoomOrderUI. Cancel logs the
 * click before popping the back stack, and each drag move reports a from and to index to the
 * model. RoomOrderUI owns the list state, the drag state and the auto-scroll job, and it renders
 * whatever list it is given.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.Job
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.clickablecard.AppCard
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.draggableGesture
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.draggableItem
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.rememberDragDropState
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.navigation.SettingsNavGraph
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar
import org.mongodb.kbson.ObjectId

/**
 * Hilt supplies the view model by default, but a caller can pass its own instance.
 */
@SettingsNavGraph
@Composable
fun RoomOrderScreen(
    navigator: DestinationsNavigator,
    model: RoomOrderViewModel = hiltViewModel()
) {

    val rooms = model.uiState.rooms

    // Moves go straight to model::roomMoved with the two indices unchanged, so the model decides
    // how the stored order changes.
    RoomOrderUI(
        rooms,
        onCancel = {
            model.logCancelClick()
            navigator.popBackStack()
        },
        onRoomMoved = model::roomMoved
    )
}

/**
 * The composable never reorders items itself, so the shown order changes only when the caller
 * passes a new items list.
 */
@Composable
fun RoomOrderUI(items: List<Room>, onCancel: () -> Unit, onRoomMoved: (Int, Int) -> Unit) {
    // Job of a running auto-scroll while an item is dragged past the list edge
    val overscrollJob = remember { mutableStateOf<Job?>(null) }
    // The same listState goes to both the drag state and the LazyColumn, so both work on one list.
    val listState = rememberLazyListState()
    // This scope is passed to draggableGesture together with overscrollJob, which holds the Job of
    // any running auto-scroll.
    val coroutineScope = rememberCoroutineScope()

    // The callback forwards the item indices given by itemsIndexed.
    val dragDropState =
        rememberDragDropState(
            listState
        ) { fromIndex, toIndex -> onRoomMoved(fromIndex, toIndex) }

    AppScaffoldMediumTopAppBar(
        stringResource(id = R.string.settings_roomOrderTitle),
        navigationIcon = {
            AppIconButton(
                Modifier,
                onCancel,
                R.drawable.ic_close_compose,
                MaterialTheme.colorScheme.primary
            )
        }) {
        AppText(text = stringResource(id = R.string.settings_roomOrderCaption))

        // A weight of 1f lets the list take the height left below the caption, and the drag
        // gesture is attached to the whole column rather than to each card.
        LazyColumn(
            state = listState,
            modifier = Modifier
                .weight(weight = 1f)
                .draggableGesture(dragDropState, overscrollJob, coroutineScope),
            contentPadding = PaddingValues(vertical = 4.gu),
        ) {
            // The index and items.size go to AppCardListItem, which supplies cardShape, and the
            // same index registers the card with the drag state.
            itemsIndexed(items) { index, item ->
                AppCardListItem(index = index, itemsCount = items.size) { cardShape ->
                    AppCard(
                        item.name,
                        Modifier.draggableItem(dragDropState, index),
                        trailingIcon = { AppIconButton(onClick = {}, icon = R.drawable.ic_drag) },
                        shape = cardShape,
                        onClick = {}
                    )
                }
            }
        }
    }
}

@Preview()
@Composable
private fun RoomOrderUIPreview() {
    HDTheme("") {
        // The four rooms each get a fresh ObjectId hex string and no-op callbacks, so dragging in
        // the preview never changes the order.
        RoomOrderUI(listOf(Room("Room 1", ObjectId().toHexString(), isSynchronized = false),
            Room("Room 2", ObjectId().toHexString(), isSynchronized = false),
            Room("Room 3", ObjectId().toHexString(), isSynchronized = false),
            Room("Room 4", ObjectId().toHexString(), isSynchronized = false)
        ), {}, { _, _ -> })
    }
}
