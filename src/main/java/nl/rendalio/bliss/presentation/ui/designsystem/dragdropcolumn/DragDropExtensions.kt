/*
 * Compose modifiers for reordering list items by long-press drag. draggableGesture passes pointer
 * events to DragDropState and, after each drag step, may launch a coroutine that scrolls the list
 * while the state reports overscroll. The shared overscrollJob holder lets at most one such scroll
 * run, and drag end or cancel stops it. draggableItem uses the state's indices and offsets to lift
 * and shift items, and swapItems moves an element within a list.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

@Composable
fun Modifier.draggableGesture(
    dragDropState: DragDropState,
    overscrollJob: MutableState<Job?>,
    scope: CoroutineScope,
) = pointerInput(dragDropState) {
    detectDragGesturesAfterLongPress(
        onDragStart = { offset -> dragDropState.onDragStart(offset) },
        onDragEnd = {
            dragDropState.onDragInterrupted()
            overscrollJob.value?.cancel()
        },
        onDragCancel = {
            dragDropState.onDragInterrupted()
            overscrollJob.value?.cancel()
        },
        onDrag = { change, offset ->
            change.consume()
            dragDropState.onDrag(offset = offset)

            handleOverscrollJob(
                overscrollJob = overscrollJob,
                scope = scope,
                dragDropState = dragDropState,
            )
        }
    )
}

private fun handleOverscrollJob(
    overscrollJob: MutableState<Job?>,
    scope: CoroutineScope,
    dragDropState: DragDropState,
) {

    // While an earlier scroll still runs, no new one starts, so scroll animations never stack.
    if (overscrollJob.value?.isActive == true) return

    val scrollAmount = dragDropState.checkForOverScroll()

    // Zero means the dragged item is not past an edge, so any pending scroll is stopped.
    if (scrollAmount == 0f) {
        overscrollJob.value?.cancel()
    } else {
        overscrollJob.value = scope.launch {
            dragDropState.state.animateScrollBy(value = scrollAmount)
        }
    }
}

fun Modifier.draggableItem(dragDropState: DragDropState, index: Int): Modifier {
    val dragging = dragDropState.draggingItemOffset
    val previous = dragDropState.previousItemOffset.value
    val dragged = dragDropState.currentIndexOfDraggedItem
    val previousDragged = dragDropState.previousIndexOfDraggedItem

    return when {
        index == dragged -> this
            .zIndex(1f)
            .graphicsLayer {
                shadowElevation = gu(2).toPx()
                scaleX = 1.03f
                scaleY = 1.03f
                translationY = dragging
            }

        // The item dragged before keeps its own offset and stays drawn above its neighbours.
        index == previousDragged -> this
            .zIndex(1f)
            .graphicsLayer { translationY = previous }

        else -> this
    }
}

fun <T> MutableList<T>.swapItems(from: Int, to: Int) {
    // This moves rather than swaps: for [a,b,c] with from 0 and to 2, removeAt gives [b,c] and add
    // gives [b,c,a].
    this.add(to, this.removeAt(from))
}
