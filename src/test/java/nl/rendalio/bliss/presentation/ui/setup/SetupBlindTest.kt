package nl.rendalio.bliss.presentation.ui.setup

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.models.BlindSpeedOptions
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.presentation.ui.settings.blinds.TiltActivity
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss
import nl.rendalio.bliss.presentation.ui.setup.gen2.SetupBlindActivityCompose
import nl.rendalio.stubs.blind.StandInBlind
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Adding a blind: SetupBlindActivityCompose against the stub server and a stand-in blind. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // room for the room list below the name
class SetupBlindTest {
    @get:Rule(order = 0)
    val user = SignedInUser().also {
        // Granted in the outer rule's initializer, before the Compose rule launches the activity
        // and its camera scan.
        shadowOf(it.context).grantPermissions(Manifest.permission.CAMERA)
        // Gives every media source an empty MediaInfo for the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the scan's beep
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<SetupBlindActivityCompose>()

    /**
     * Lets the app (the main thread, Compose's frames, the server and the blind) run until [done]. Frames
     * advance here, one at a time: Compose's own wait for idle can spin on for good while a frame is awaited.
     */
    private fun until(done: () -> Boolean) = user.until { compose.mainClock.advanceTimeByFrame(); done() }

    /**
     * Checks once, without waiting or advancing a frame.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) {
        // Waits for an enabled node with the text; onNode then requires exactly one such node, so
        // two enabled matches make the click fail.
        until { compose.onAllNodes(hasText(text) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(text) and isEnabled()).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Depth-first search of the view tree for the first DecoratedBarcodeView; null when the screen
     * has none.
     */
    private fun View.barcodeView(): DecoratedBarcodeView? = this as? DecoratedBarcodeView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).barcodeView() } }

    @Before
    fun pauseTheClock() {
        // Runs after the rules, so the activity has already launched; from here frames advance
        // only through until.
        compose.mainClock.autoAdvance = false
    }

    /** A QR code as the camera would decode it: through the callback the scan screen gave the barcode view. */
    private fun scan(text: String) {
        val view = compose.activity.window.decorView.barcodeView()!!.barcodeView
        // The private callback field of BarcodeView holds what the scan screen registered; calling
        // it directly skips the camera.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        // Delivered on the UI thread, with no raw bytes or result points.
        compose.runOnUiThread { callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)) }
    }

    /** Scans [mac], waits for the blind to jog and confirms it moved. */
    private fun addBlind(mac: String, motorType: MotorType, setUp: StandInBlind.() -> Unit = {}): StandInBlind {
        // Registered before the scan so the blind is in range when the app looks for it.
        val blind = StandInBlind.register(mac, motorType, 12).apply(setUp)
        scan(mac)
        click("Yes, it moved")
        return blind
    }

    @Test
    fun aScannedBlindIsFoundByItsJogAndConfirmed() {
        val blind = addBlind("AA:00:00:00:04:05", MotorType.HD3800) { customerId = 12 } // sent as the byte 0C
        until { shows("Name") }
        // The password the app created on the blind while adding it.
        assert(blind.password == "xxxxxx")
        assertEquals(12, ViewModelProvider(compose.activity)[ScanContinuousViewModelBliss::class.java].blindToAdd?.customerId)
    }

    /** Picks [room] for the blind on the name screen and saves it; the preview shows next. */
    private fun saveIn(room: String) {
        click("Choose a room")
        click(room)
        click("Save")
        // Done appearing and Save disappearing together mark the move from the name screen to the
        // preview.
        until { shows("Done") && !shows("Save") }
    }

    @Test
    fun theBlindIsSavedInTheChosenRoomAndItsStrayTimersDeleted() {
        val blind = addBlind("AA:00:00:00:04:07", MotorType.HD3800)
        // A stray record goes into slot 3 before saving; afterwards every slot must be empty.
        blind.timers[3] = ByteArray(6)
        saveIn("Kitchen")
        val kitchen = user.rooms().single { it.name == "Kitchen" }
        assertEquals(listOf("AA:00:00:00:04:07"), kitchen.blinds.map { it.mac })
        // The default name uses the last two bytes of the MAC.
        assertEquals("Blind 04:07", kitchen.blinds.single().name)
        assert(blind.timers.all { it == null })
    }

    @Test
    fun aFirstGenerationBlindGetsTheTypeChosenForIt() {
        addBlind("AA:00:00:00:04:06", MotorType.HD0200)
        click("Double roller blind")
        saveIn("Living room")
        assertEquals(BlindType.DoubleRoller, user.rooms().first().blinds.single().type)
        click("Continue") // the preview asks for the fabric's open position
        // Read from Robolectric's record of started activities.
        assertEquals(TiltActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component?.className)
    }

    @Test
    fun thePreviewRenamesTheBlindAndDoneClosesTheSetup() {
        addBlind("AA:00:00:00:04:08", MotorType.HD3800)
        saveIn("Living room")
        click("Blind 04:08")
        until { shows("Save") }
        compose.onNode(hasSetTextAction()).performTextReplacement("Bay window")
        click("Save")
        until { shows("Bay window") && !shows("Save") }
        assertEquals("Bay window", user.rooms().first().blinds.single().name)
        click("Done")
        assert(compose.activity.isFinishing)
    }

    @Test
    fun theSpeedChosenAtSetupIsWrittenToTheBlindAndSaved() {
        val blind = addBlind("AA:00:00:00:04:09", MotorType.HD3800)
        saveIn("Living room")
        click("Set blind speed")
        until { shows("Manual movement") }
        // Presses the second node labelled Fast; the wait below confirms that it set the manual
        // speed.
        compose.onAllNodesWithText("Fast")[1].performSemanticsAction(SemanticsActions.OnClick)
        // The blind holds the speed as the enum's ordinal and the server holds it as the enum;
        // both must change.
        until { blind.speedManual == BlindSpeedOptions.FAST.ordinal && user.rooms().first().blinds.single().speed.manual == BlindSpeedOptions.FAST }
    }

    @Test
    fun aFullRoomCannotBeChosen() {
        val kitchen = user.rooms().single { it.name == "Kitchen" }
        (1..5).forEach { user.blind("AA:00:00:00:05:0$it", kitchen) }
        addBlind("AA:00:00:00:05:06", MotorType.HD3800)
        click("Choose a room")
        until { shows("This room is full.") }
        compose.onNodeWithText("Kitchen").assertIsNotEnabled()
    }

    @Test
    fun withoutTheServerTheSetupCloses() {
        val activity = compose.activity
        user.server.shutdown()
        // Dropping to CREATED and back to RESUMED makes the activity load again, now without a
        // server.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        until { activity.isFinishing }
    }

    @Test
    fun aBlindAlreadyInTheHomeIsNotAddedAgain() {
        user.blind("AA:00:00:00:05:08")
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED) // reloads the home
        // The scan is sent only once the home's known devices have loaded.
        until { ViewModelProvider(compose.activity)[ScanContinuousViewModelBliss::class.java].knownDevices.isNotEmpty() }
        scan("aa:00:00:00:05:08")
        until { shows("Blind already added") }
    }
}
