/*
 * Tracks a drag in a reorderable lazy list. rememberDragDropState binds a DragDropState to one
 * LazyListState. The calls are meant to run in the order onDragStart, then onDrag for each move,
 * then onDragInterrupted, and the list reads draggingItemOffset and previousItemOffset to draw the
 * moving items. All positions are compared in the item offsets of the list's layout info, and
 * onMove asks the caller to reorder whenever the centre of the dragged item enters another visible
 * item.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberDragDropState(state: LazyListState, onMove: (Int, Int) -> Unit): DragDropState {
    val scope = rememberCoroutineScope()
    // rememberUpdatedState lets a DragDropState created once per list state still call the newest
    // onMove lambda; a new LazyListState gives a new DragDropState.
    val move by rememberUpdatedState(onMove)
    return remember(state) { DragDropState(state, scope) { from, to -> move(from, to) } }
}

/**
 * Drag state of a reorderable LazyColumn: which item is dragged, how far, and the item that was
 * just dropped while it settles back into its slot.
 */
class DragDropState(
    val state: LazyListState,
    private val scope: CoroutineScope,
    private val onMove: (Int, Int) -> Unit,
) {
    /**
     * Follows the dragged item to each new index after onMove, and is null when no drag is active.
     */
    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set
    /**
     * Stays set while the dropped item settles, so the list can keep offsetting that item, and is
     * cleared when the animation ends.
     */
    var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set
    val previousItemOffset = Animatable(0f)

    /**
     * The sum of vertical drag deltas since the drag started; a positive value means the finger
     * moved down.
     */
    private var draggedDistance by mutableFloatStateOf(0f)
    /**
     * The layout offset of the dragged item at the moment the drag started.
     */
    private var initialOffset by mutableStateOf(0)

    /**
     * This is null when no drag is active or when the dragged item has scrolled out of the visible
     * items; draggingItemOffset is then 0 and onDrag does not move anything.
     */
    private val currentItem: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let { index ->
            state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
        }

    /** How far the dragged item is drawn from its own slot. */
    val draggingItemOffset: Float
        get() = currentItem?.let { initialOffset + draggedDistance - it.offset } ?: 0f

    fun onDragStart(offset: Offset) {
        // Shifts the touch point into item offset coordinates. For example, a touch at y 100 with
        // viewportStartOffset 0 falls in an item at offset 60 with size 80.
        val y = offset.y.toInt() + state.layoutInfo.viewportStartOffset
        // A touch between items, or past the last item, hits nothing, and the drag then stays
        // inactive.
        state.layoutInfo.visibleItemsInfo.firstOrNull { y in it.offset until it.offset + it.size }?.let {
            currentIndexOfDraggedItem = it.index
            initialOffset = it.offset
        }
    }

    fun onDrag(offset: Offset) {
        draggedDistance += offset.y
        val dragged = currentItem ?: return
        // The centre of the item where it is drawn: with initialOffset 200, a distance of 90 and a
        // size of 80, it is 330, which falls inside an item at offset 320 with size 80.
        val middle = (initialOffset + draggedDistance + dragged.size / 2f).toInt()
        val target = state.layoutInfo.visibleItemsInfo.firstOrNull {
            it.index != dragged.index && middle in it.offset until it.offset + it.size
        } ?: return
        // The index is updated after the caller reorders, so the next comparison starts from the
        // item's new slot, and draggingItemOffset keeps the item under the finger.
        onMove(dragged.index, target.index)
        currentIndexOfDraggedItem = target.index
    }

    fun onDragInterrupted() {
        if (currentIndexOfDraggedItem != null) {
            previousIndexOfDraggedItem = currentIndexOfDraggedItem
            // Read before the reset below, because clearing currentIndexOfDraggedItem makes
            // draggingItemOffset 0.
            val startOffset = draggingItemOffset
            // The animation snaps to where the item was last drawn, animates back to 0, and only
            // then releases the previous index.
            scope.launch {
                previousItemOffset.snapTo(startOffset)
                previousItemOffset.animateTo(0f)
                previousIndexOfDraggedItem = null
            }
        }
        // The reset runs even when no drag was active.
        draggedDistance = 0f
        currentIndexOfDraggedItem = null
        initialOffset = 0
    }

    /** The distance to scroll while the dragged item is held past an edge of the list, else 0. */
    fun checkForOverScroll(): Float {
        // The direction comes from the net drag. Dragging down with an end of 1050 and a
        // viewportEndOffset of 1000 gives 50. Dragging up with a start of -30 and a
        // viewportStartOffset of 0 gives -30.
        val dragged = currentItem ?: return 0f
        val start = initialOffset + draggedDistance
        val end = start + dragged.size
        return when {
            draggedDistance > 0 -> (end - state.layoutInfo.viewportEndOffset).coerceAtLeast(0f)
            draggedDistance < 0 -> (start - state.layoutInfo.viewportStartOffset).coerceAtMost(0f)
            else -> 0f
        }
    }
}
