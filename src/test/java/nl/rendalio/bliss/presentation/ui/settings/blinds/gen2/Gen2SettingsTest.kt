/*
 * Launches BlindSettingsActivity with ActivityScenario for the blind added through user.blind,
 * drives its Compose screens by text, and checks results both on standIn and on the server copy
 * from stored(). click finds clickable nodes by label, clickRow scrolls a list row into view
 * first, and await re-checks a condition after every compose idle. createEmptyComposeRule is used
 * because each test launches the activity itself.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindSpeedOptions
import nl.rendalio.bliss.models.FavoritePosition
import nl.rendalio.bliss.presentation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The second-generation blind settings through BlindSettingsActivity and its screens, against a stand-in HD1000 blind. */
@RunWith(RobolectricTestRunner::class)
class Gen2SettingsTest {
    /**
     * Order 0 puts SignedInUser around the compose rule.
     */
    @get:Rule(order = 0)
    val user = SignedInUser()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    private val standIn = user.blind(MAC)

    /**
     * The server copy is searched across all rooms and becomes null once the blind is deleted.
     */
    private fun stored(): Blind? = user.rooms().flatMap { it.blinds }.firstOrNull { it.mac == MAC }

    /**
     * The intent carries the stored blind under Blind.KEY and the first room under "RendaLioRoom".
     */
    private fun open(): ActivityScenario<BlindSettingsActivity> = ActivityScenario.launch(
        Intent(user.context, BlindSettingsActivity::class.java).putExtra(Blind.KEY, stored()).putExtra("RendaLioRoom", user.rooms().first())
    )

    private fun text(id: Int) = user.context.getString(id)

    /**
     * A node counts only if it has both the text and a click action, and the first one is taken,
     * so the same label shown as plain text is passed over.
     */
    private fun click(label: String) =
        compose.onAllNodes(hasText(label) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    private fun click(id: Int) = click(text(id))

    /** Clicks a row of the screen's list, scrolled into view first. */
    private fun clickRow(id: Int) {
        // Lazy lists compose only rows near the view, so the first scrollable container is
        // scrolled to the row before the click looks for it.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text(id)))
        click(id)
    }

    /**
     * waitForIdle before each check lets compose settle before done is read.
     */
    private fun await(done: () -> Boolean) = user.until { compose.waitForIdle(); done() }

    private fun awaitText(id: Int) = await { compose.onAllNodesWithText(text(id)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theHubOpensAndDeletesTheFavouriteOnTheBlindAndTheServer() {
        standIn.favouriteTop = 40
        // The server copy gets one TOP favourite at 0.6 to go with favouriteTop 40 on the blind.
        runBlocking { user.homeRepository.updateBlind(stored()!!.apply { favoritePositions = hashSetOf(FavoritePosition(BarType.TOP, 0.6f)) }) }
        open()
        awaitText(R.string.settings_blindTitle)
        click(R.string.settings_deleteFavouritePositionTitle)
        click(R.string.default_delete)
        // Both the blind's favourite and the server's set must be cleared.
        await { standIn.favouriteTop == null && stored()!!.favoritePositions.isEmpty() }
    }

    @Test
    fun aUniqueNameIsSavedAndShownOnTheHub() {
        open()
        awaitText(R.string.settings_blindTitle)
        // The hub row is found by the MAC text.
        click(MAC)
        awaitText(R.string.configure_titleEdit)
        // Replaces the text of the first editable field.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Study")
        click(R.string.default_save)
        awaitText(R.string.settings_blindTitle)
        assertEquals("Study", stored()!!.name)
        // single() fails unless "Study" is shown exactly once.
        compose.onAllNodesWithText("Study").fetchSemanticsNodes().single()
    }

    @Test
    fun theTimerSpeedIsWrittenToTheBlindAndTheServer() {
        open()
        awaitText(R.string.settings_blindTitle)
        click(R.string.blindPreview_setBlindSpeed)
        awaitText(R.string.setSpeed_title)
        clickRow(R.string.setSpeed_fast) // the first list: moves by timer
        // The blind gets FAST's ordinal, the server the enum value.
        await { standIn.speedTimer == BlindSpeedOptions.FAST.ordinal && stored()!!.speed.timer == BlindSpeedOptions.FAST }
    }

    @Test
    fun theBlindForgetsItsRemote() {
        standIn.remotePaired = true
        open()
        awaitText(R.string.settings_blindTitle)
        clickRow(R.string.remote_step0Title)
        clickRow(R.string.settings_blindUnpair)
        click(R.string.default_ok)
        await { !standIn.remotePaired }
    }

    @Test
    fun removeAndResetDeletesTheBlindFromTheServerAfterTheReset() {
        lateinit var activity: BlindSettingsActivity
        // onActivity keeps a reference for the finishing check at the end.
        open().onActivity { activity = it }
        awaitText(R.string.settings_blindTitle)
        clickRow(R.string.settings_blindAdvanced)
        clickRow(R.string.settings_advancedResetAlertTitle)
        click(R.string.default_delete)
        // The server copy disappears and the blind's password is cleared.
        await { stored() == null }
        assertNull(standIn.password)
        await { activity.isFinishing }
    }

    @Test
    fun theClosedLimitIsAdjustedOnTheBlindThenBackLeavesTheAdjustment() {
        lateinit var activity: BlindSettingsActivity
        open().onActivity { activity = it }
        awaitText(R.string.settings_blindTitle)
        clickRow(R.string.settings_blindAdvanced)
        clickRow(R.string.settings_adjustCloseLimit)
        click(R.string.default_ok)
        click(R.string.default_continu)
        // (0 to 0) on adjusting shows the adjustment has started.
        await { standIn.adjusting == (0 to 0) }
        repeat(2) { click(R.string.limits_stepUp) }
        click(R.string.limitAdjustment_saveBlind)
        await { standIn.adjusting == null }
        // After two step-ups and the save, the first limit's first value is 120.
        assertEquals(120, standIn.limits[0][0])
        activity.onBackPressedDispatcher.onBackPressed()
        // Back leaves the adjustment: its save button disappears and the advanced screen's title
        // is shown exactly once.
        await { compose.onAllNodesWithText(text(R.string.limitAdjustment_saveBlind)).fetchSemanticsNodes().isEmpty() }
        compose.onAllNodesWithText(text(R.string.settings_advancedTitle)).fetchSemanticsNodes().single()
    }

    companion object {
        const val MAC = "C2:00:00:00:00:01"
    }
}
