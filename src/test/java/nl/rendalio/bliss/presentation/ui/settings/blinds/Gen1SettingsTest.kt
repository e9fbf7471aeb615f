/*
 * Opens three first-generation blind activities with Robolectric for an HD0100 blind added through
 * user.blind, taps their views and checks both the state read from standIn and what the server
 * keeps. Each activity is built from its own intent factory with the blind read back from
 * user.rooms().
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.os.Looper
import android.view.View
import java.time.Duration
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.presentation.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first-generation blind settings through their activities, against a stand-in HD0100 blind. */
@RunWith(RobolectricTestRunner::class)
class Gen1SettingsTest {
    @get:Rule(order = 0)
    val user = SignedInUser()
    /**
     * Returned by user.blind; the tests read its position, remote, steps and limit fields.
     */
    private val standIn = user.blind(MAC, motorType = MotorType.HD0100)
    /**
     * Taken from the stored room rather than built here, so it carries the values the server keeps
     * for it.
     */
    private val blind: Blind = user.rooms().first().blinds.first { it.mac == MAC }

    /**
     * performClick returns true only when a click listener ran, so tapping a view without one
     * fails at once.
     */
    private fun View.tap() = assertTrue(performClick())

    @Test
    fun theFabricOpenPositionFoundByStepsIsSavedToTheServer() {
        val activity = Robolectric.buildActivity(TiltActivity::class.java, TiltActivity.newTiltActivityOpen(blind, "Living room", user.context)).setup().get()
        val next = activity.binding.openFabricContent1Btn
        next.tap() // connects, logs in and rolls the blind down
        // The first button shows the "next" label only after it has connected and rolled the blind
        // down.
        user.until { next.isShown && next.text == activity.getString(R.string.default_next) }
        next.tap()
        repeat(3) { activity.binding.openFabricStepUpBtn.tap() }
        // Three step-ups must bring position(0) to 30.
        user.until { standIn.position(0) == 30 }
        next.tap()
        user.until { activity.isFinishing }
        // After the save, 30 on the blind appears on the server as tiltOpen 0.03, compared with a
        // 0.001 tolerance.
        assertEquals(0.03f, user.rooms().first().blinds.single().tiltOpen, 0.001f)
    }

    @Test
    fun aRemoteIsPairedStepByStep() {
        val activity = Robolectric.buildActivity(RemoteActivity::class.java, RemoteActivity.newIntentAddRemote(blind, "Living room", user.context)).setup().get()
        val next = activity.binding.remoteNextBtn
        val title = activity.binding.remoteTb.toolbarTitle
        user.until { next.isEnabled }
        next.tap()
        next.tap() // while connecting: no step is skipped
        user.until { title.text == activity.getString(R.string.remote_step1Title) }
        next.tap()
        next.tap()
        activity.binding.remotePairBtn.tap()
        user.until { title.text == activity.getString(R.string.remote_step3Btn) }
        // Runs main-looper work due within the next second before checking that the remote is
        // paired and the activity is closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(standIn.remotePaired && activity.isFinishing)
    }

    @Test
    fun newLimitsAreSetOnTheBlind() {
        val controller = Robolectric.buildActivity(LimitActivity::class.java, LimitActivity.newIntentSetFactoryLimitsPosition(blind, user.context)).setup()
        val activity = controller.get()
        fun view(id: Int) = activity.findViewById<View>(id)
        repeat(3) { view(R.id.limitConfirmBtn).tap() } // the warning, then the direction
        user.until { standIn.limitMode == 1 }
        repeat(3) { view(R.id.limitCardRightBtn).tap() } // the closed position: 30 steps lower
        // 570 is 600 less three taps of 10 steps each.
        user.until { standIn.steps[0] == 570 }
        view(R.id.limitConfirmBtn).tap()
        user.until { standIn.limitMode == 2 && view(R.id.limitCardLeftBtn).isShown }
        repeat(5) { view(R.id.limitCardLeftBtn).tap() } // the open position: 50 steps higher
        // 570 plus five taps of 10 steps gives 620.
        user.until { standIn.steps[0] == 620 }
        view(R.id.limitConfirmBtn).tap()
        user.until { standIn.limitsSet }
        // The first limits entry holds the closed then the open position.
        assertArrayEquals(intArrayOf(570, 620), standIn.limits[0])
        controller.pause().stop().destroy()
    }

    companion object {
        const val MAC = "C1:00:00:00:00:01"
    }
}
