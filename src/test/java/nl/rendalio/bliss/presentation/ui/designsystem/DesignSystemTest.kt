/*
 * Exercises the design-system composables under a Compose test rule in Robolectric: the theme's
 * dark and light schemes, the text switcher's timing, drag-to-reorder in a lazy column, the
 * password field, the stepped number field and the room dropdown. Each test sets content once,
 * drives it through semantics nodes or touch input, and reads results from state captured in the
 * test. ReorderableList wires rememberDragDropState, draggableGesture and draggableItem together
 * the way a screen would.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.input.KeyboardType
import nl.rendalio.bliss.presentation.ui.designsystem.appdropdown.AppDropdown
import nl.rendalio.bliss.presentation.ui.designsystem.appdropdown.AppDropdownItem
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.draggableGesture
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.draggableItem
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.rememberDragDropState
import nl.rendalio.bliss.presentation.ui.designsystem.dragdropcolumn.swapItems
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.LocalIsDarkTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun hdThemeDrawsDarkAndLight() {
        // Keyed by the dark flag passed in. Each value holds what LocalIsDarkTheme reported and
        // the luminance of the background colour.
        val seen = mutableMapOf<Boolean, Pair<Boolean, Float>>()
        rule.setContent {
            for (dark in listOf(false, true)) {
                HDTheme(null, dark) {
                    seen[dark] = LocalIsDarkTheme.current to MaterialTheme.colorScheme.background.luminance()
                }
            }
        }
        rule.waitForIdle()
        assertEquals(false, seen[false]!!.first)
        assertEquals(true, seen[true]!!.first)
        // A light background has a luminance above 0.5 and a dark one below it, which tells the
        // two schemes apart without fixing exact colours.
        assertTrue(seen[false]!!.second > 0.5f && seen[true]!!.second < 0.5f)
    }

    @Test
    fun textSwitcherCyclesThroughItsTexts() {
        val shown = mutableListOf<Int>()
        // With autoAdvance off, time moves only through advanceTimeBy, so the number of switches
        // is fixed.
        rule.mainClock.autoAdvance = false
        rule.setContent { AppTextSwitcher(loop = true, texts = listOf(1, 2), onTextChanged = { shown += it }) }
        rule.mainClock.advanceTimeBy(6500)
        // Three reports in 6.5 s: the first text, the second, then the first again because loop is
        // true.
        assertEquals(listOf(1, 2, 1), shown)
    }

    @Test
    fun dragAndDropMovesAnItemDown() {
        val items = mutableStateListOf("A", "B", "C", "D")
        rule.setContent { ReorderableList(items) }
        rule.onNodeWithText("A").performTouchInput {
            down(center)
            // Holding past the long-press timeout starts the drag before any movement.
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            // Twelve moves of 10 px drag A 120 px down over 100 dp rows. The expected order has
            // only A and B swapped.
            repeat(12) { moveBy(Offset(0f, 10f)) }
            up()
        }
        rule.waitForIdle()
        assertEquals(listOf("B", "A", "C", "D"), items.toList())
    }

    @Test
    fun textFieldShowsItsErrorAndHidesThePassword() {
        rule.setContent {
            AppTextField(
                value = "secret",
                onValueChange = {},
                isError = true,
                supportingText = "Wrong password",
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            )
        }
        rule.onNodeWithText("Wrong password").assertExists()
        // The Password keyboard type marks the field as a password, so its text is not exposed
        // until it is revealed.
        rule.onNode(hasSetTextAction()).assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password))
        rule.onNodeWithText("secret").assertDoesNotExist()
        // The only clickable node without a set-text action is the visibility toggle; clicking it
        // makes "secret" readable.
        rule.onNode(hasClickAction() and !hasSetTextAction()).performClick()
        rule.onNodeWithText("secret").assertExists()
    }

    @Test
    fun incrementDecrementStepsAndClamps() {
        var value by mutableFloatStateOf(27f)
        rule.setContent {
            IncrementDecrementInputField(
                modifier = Modifier,
                minValue = 12f,
                maxValue = 28f,
                currentValue = value,
                onValueChange = { value = it },
                onMinusClick = { value -= 1 },
                onPlusClick = { value += 1 },
            )
        }
        // Relies on the plus button being the last Button node, after minus.
        val plus = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast()
        plus.performClick()
        rule.onNodeWithText("28").assertExists()
        // 27 + 1 reaches maxValue 28, so plus is disabled.
        plus.assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextReplacement("5")
        // Text below minValue is clamped up to 12.
        assertEquals(12f, value)
        rule.onNode(hasSetTextAction()).performTextReplacement("185")
        // "185" comes out as 18.5, which lies inside 12..28, so it is taken as is.
        assertEquals(18.5f, value)
    }

    @Test
    fun dropdownPicksARoom() {
        var picked: String? = null
        rule.setContent {
            AppDropdown(
                rooms = listOf(AppDropdownItem("Kitchen"), AppDropdownItem("Garage", enabled = false)),
                onAddRoomClick = {},
                onSelectRoom = { picked = it },
                expanded = remember { mutableStateOf(true) },
            )
        }
        rule.onNodeWithText("Garage").performClick()
        // Garage is disabled, so clicking it leaves onSelectRoom uncalled.
        assertEquals(null, picked)
        rule.onNodeWithText("Kitchen").performClick()
        assertEquals("Kitchen", picked)
    }

    @Composable
    private fun ReorderableList(items: MutableList<String>) {
        val listState = rememberLazyListState()
        // The swap callback edits the state list in place, which recomposes the column and is what
        // the drag test reads back.
        val dragDropState = rememberDragDropState(listState) { from, to -> items.swapItems(from, to) }
        // The holder draggableGesture takes for its overscroll job; remember keeps it across
        // recompositions.
        val overscrollJob = remember { mutableStateOf<Job?>(null) }
        LazyColumn(
            state = listState,
            modifier = Modifier.height(400.dp).draggableGesture(dragDropState, overscrollJob, rememberCoroutineScope()),
        ) {
            // The index passed to draggableItem is the item's current position, which matches the
            // from and to indices handed to swapItems.
            itemsIndexed(items) { index, item ->
                Text(item, Modifier.height(100.dp).draggableItem(dragDropState, index))
            }
        }
    }
}
