/*
 * Opens TimerNewActivity through Robolectric for a new scene in the signed-in user's first room.
 * It then checks the timer in two places: on the server, read back through user.rooms(), and in
 * slot 1 of the StandInBlind. Every test must call open first, because it creates the scene and,
 * when asked, a Monday 07:00 timer together with a matching slot-1 record in the blind. open then
 * reloads the room and waits for the save button to become enabled. Each test clicks through the
 * screen, waits for the activity to finish and compares the server with the blind.
 */
package nl.rendalio.bliss.presentation.ui.settings.timers

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Days
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.stubs.blind.StandInBlind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A scene's timer through TimerNewActivity: into the room's stand-in blinds over BLE and onto the stub server. */
@RunWith(RobolectricTestRunner::class)
class TimersTest {
    /**
     * Order 0 makes this the outer rule, so the signed-in user exists before the Compose rule
     * starts and outlives it.
     */
    @get:Rule(order = 0) val user = SignedInUser()
    /**
     * An empty rule launches nothing; the activity comes from open, and this rule only finds
     * Compose nodes such as the delete confirmation.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    /**
     * Set only by open; closeScreen throws if a test never called it.
     */
    private lateinit var screen: ActivityController<TimerNewActivity>
    private lateinit var standIn: StandInBlind

    @After
    fun closeScreen() {
        screen.pause().stop().destroy()
    }

    /** The timer screen for a scene with the room's blind; [timer] (Monday 07:00 in slot 1) already set when asked. */
    private fun open(timer: Boolean): TimerNewActivity {
        standIn = user.blind("AA:00:00:00:00:34")
        val room = user.rooms().first()
        runBlocking {
            val blind = room.blinds.single()
            val scene = Scene(name = "Evening", roomId = room.id, blindScenes = mutableSetOf(BlindScenes.create(blind, 0.4f, 0f, 0)))
            // A failed create is not a Success, so the cast throws and the test fails here rather
            // than later.
            val id = user.homeRepository.createScene(scene).let { (it as nl.rendalio.bliss.network.util.Success).data.id }
            if (timer) {
                user.homeRepository.addTimer(Timer(id, "07:00", days = Days(monday = true)), listOf(BlindIndex(blind.id, 1)))
                standIn.timers[1] = byteArrayOf(1, 7, 0, 0, 40, 0)
            }
        }
        // Read again after the writes above, so the room and scene put in the intent include the
        // new scene and its timer.
        val loaded = user.rooms().first()
        val intent = Intent(user.context, TimerNewActivity::class.java).putExtra("RendaLioRoom", loaded).putExtra("RendaLioScene", loaded.scenes.single())
        screen = Robolectric.buildActivity(TimerNewActivity::class.java, intent).setup()
        // Tests click only after save is enabled, which marks the screen as loaded.
        return screen.get().also { user.until { it.binding.newTimerSaveBtn.isEnabled } }
    }

    /**
     * Asks the server anew on each call; null once the scene has no timer.
     */
    private fun timer() = user.rooms().first().scenes.single().timer

    @Test
    fun aNewTimerGoesIntoTheBlindsAndOntoTheServer() {
        val activity = open(timer = false)
        activity.binding.newTimerSaveBtn.performClick()
        user.until { activity.isFinishing }
        // Saved without touching a day button, a new timer covers all seven days.
        assertEquals(7, timer()!!.days.countOfDays())
        assertTrue(standIn.timers[1] != null)
        screen.recreate() // a rotation while the sheet shows: the fragment manager makes the sheet again
    }

    @Test
    fun anEditedTimerKeepsItsDaysAndSlotAndTakesTheNewTime() {
        val activity = open(timer = true)
        // The buttons show the timer's own days.
        assertTrue(activity.binding.newTimerMonTb.isChecked)
        assertFalse(activity.binding.newTimerTueTb.isChecked)
        activity.binding.newTimerWhenBtn.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(21, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.binding.newTimerSaveBtn.performClick()
        user.until { activity.isFinishing }
        // The time comes back with seconds, 21:30:00, while the days stay Monday only.
        assertEquals("21:30:00" to Days(monday = true), timer()!!.time to timer()!!.days)
        // Slot 1 is overwritten rather than another slot used; only its first three bytes are
        // compared.
        assertEquals(listOf<Byte>(1, 21, 30), standIn.timers[1]!!.take(3))
    }

    @Test
    fun aDeletedTimerLeavesTheBlindsAndTheServer() {
        val activity = open(timer = true)
        activity.binding.newTimerDeleteBtn.performClick()
        // The confirmation is a Compose dialog; the first clickable node labelled Delete is
        // pressed.
        compose.onAllNodes(hasText("Delete") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        user.until { activity.isFinishing }
        assertNull(timer())
        assertNull(standIn.timers[1])
    }
}
