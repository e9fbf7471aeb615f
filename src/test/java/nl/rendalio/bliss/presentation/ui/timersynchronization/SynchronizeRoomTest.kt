package nl.rendalio.bliss.presentation.ui.timersynchronization

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.Days
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.stubs.blind.StandInBlind
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A room's timers written into its blinds through SynchronizeRoomActivityCompose, stand-in blinds and the stub server. */
@RunWith(RobolectricTestRunner::class)
class SynchronizeRoomTest {
    @get:Rule(order = 0)
    val user = SignedInUser()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /** A scene of the room's blinds with a timer at 07:30 on Mondays, in slot 1 of each blind: the room is then not synchronised. */
    private fun timedScene(room: Room): Room {
        // Read from the server, so the scene covers the blinds registered before this call.
        val blinds = user.rooms().first { it.id == room.id }.blinds
        runBlocking {
            val scene = Scene(name = "Morning", roomId = room.id, blindScenes = blinds.map { BlindScenes.create(it, 0f, 0f, 0) }.toMutableSet())
            val saved = (user.homeRepository.createScene(scene) as Success<Scene>).data
            user.homeRepository.addTimer(Timer(saved.id, "07:30", days = Days(monday = true)), blinds.map { BlindIndex(it.id, 1) })
        }
        // A timer that still has to be written leaves the room unsynchronised; the assertion
        // guards that starting state.
        return user.rooms().first { it.id == room.id }.also { assertFalse(it.isSynchronized) }
    }

    private fun open(room: Room) {
        ActivityScenario.launch<SynchronizeRoomActivityCompose>(SynchronizeRoomActivityCompose.newIntent(user.context, room))
        click("Continue")
    }

    private fun click(text: String) {
        // Waits up to 10 000 ms for a clickable node with the text, then presses the first one.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun `both blinds of a room take its timer and the server marks the room synchronised`() {
        val room = user.rooms().first()
        val blinds = listOf(user.blind("AA:BB:CC:00:00:01", room), user.blind("AA:BB:CC:00:00:02", room))
        open(timedScene(room))

        rule.waitUntil(10_000) { shows("Synchronised") }
        // Each blind must hold slot 1 and no other slot; the MAC labels a blind that fails.
        blinds.forEach { assertTrue(it.mac, it.timers[1] != null && it.timers.count { t -> t != null } == 1) }
        assertTrue(user.rooms().first { it.id == room.id }.isSynchronized)
    }

    @Test
    fun `a blind without timers stays synchronised once the clear-timers timeout has passed`() {
        val room = user.rooms().first()
        // Known to the server with synchronized false, but with no scene or timer.
        runBlocking { user.homeRepository.addBlind(room, Blind(mac = "AA:BB:CC:00:00:03", name = "Bare", type = BlindType.Roller, motorType = MotorType.HD1000, synchronized = false)) }
        // A preset password means a create-password command is answered 0 and only a login with
        // xxxxxx succeeds.
        StandInBlind.register("AA:BB:CC:00:00:03", MotorType.HD1000, 12).password = "xxxxxx"
        open(room)

        rule.waitUntil(10_000) { shows("Synchronised") }
        // Moves the main looper 16 s ahead, which the test name takes to be past the clear-timers
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        rule.waitForIdle()
        assertTrue(shows("Synchronised"))
        assertFalse(shows("Synchronisation incomplete"))
    }

    @Test
    fun `a room the server cannot give shows the error`() {
        // An id the server has no room for.
        ActivityScenario.launch<SynchronizeRoomActivityCompose>(SynchronizeRoomActivityCompose.newIntent(user.context, Room("Gone", "no-such-room")))
        rule.waitUntil(10_000) { shows("Synchronisation incomplete") }
    }

    @Test
    fun `a blind that is not in range gets the retry`() {
        val room = user.rooms().first()
        runBlocking { user.homeRepository.addBlind(room, Blind(mac = "AA:BB:CC:00:00:09", name = "Away", type = BlindType.Roller, motorType = MotorType.HD1000, synchronized = false)) }
        open(room)

        // Nine seconds of main-looper time pass before the failure is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        rule.waitUntil(5_000) { shows("Connection failed") }
        click("Retry")
        // Checked right after the click, without waiting.
        assertTrue(shows("Connecting to blind"))
    }
}
