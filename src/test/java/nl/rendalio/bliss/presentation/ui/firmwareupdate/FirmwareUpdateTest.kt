package nl.rendalio.bliss.presentation.ui.firmwareupdate

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsActivityCompose
import nl.rendalio.stubs.blind.StandInBlind
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The firmware list and the update of a blind from Settings, against stand-in blinds and the stub server. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {
    @get:Rule(order = 0)
    val user = SignedInUser()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private val room: Room by lazy { user.rooms().first() }

    /** A second-generation blind in range whose firmware [version] the server knows (the latest is 12, below 10 is required). */
    private fun blind(mac: String, version: Int): StandInBlind =
        user.blind(mac, room, MotorType.HD1000, version).also {
            it.firmwareCode = CODE
            runBlocking { user.homeRepository.updateFirmwareVersion(mac, CODE, "$version") }
        }

    private fun openList() = ActivityScenario.launch(SettingsActivityCompose::class.java).also {
        click("Firmware update")
    }

    private fun click(text: String) {
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Runs the app's main thread (frames, posted and delayed work) until [done]; the DFU runs on its own thread meanwhile. */
    private fun await(done: () -> Boolean) = rule.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun `the firmware list shows each blind's version and whether an update is required`() {
        blind("AA:BB:CC:00:00:21", 9)
        blind("AA:BB:CC:00:00:22", 11)
        blind("AA:BB:CC:00:00:23", 12)
        openList()

        rule.waitUntil(30_000) { shows("v9 | Update required") }
        assertEquals(listOf(true, true), listOf(shows("v11 | Update available"), shows("v12 | Up to date")))
    }

    @Test
    fun `an update downloads the firmware, runs the DFU into the blind and the server then holds its new version`() {
        val blind = blind("AA:BB:CC:00:00:21", 9)
        val screen = openList()
        click("Update")
        click("Continue")

        await { blind.takeDfu() }
        // Paused while the DFU ends: its completion still reaches the screen, which then saves the version.
        screen.moveToState(Lifecycle.State.STARTED)
        await { blind.firmwareVersion == 12 }
        await { user.rooms().first().blinds.single().softwareVersion.currentFirmwareVersion == "12" }
        screen.moveToState(Lifecycle.State.RESUMED)
        await { shows("Update complete") } // the app reconnects 5 s after the DFU has ended
        click("Return")
        rule.waitUntil(30_000) { shows("v12 | Up to date") }
    }

    companion object {
        const val CODE = "001000"
    }
}
