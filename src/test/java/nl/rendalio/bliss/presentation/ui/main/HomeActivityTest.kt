/*
 * Drives HomeActivity and the screens it opens, room control and blind status, under Robolectric.
 * It runs against a signed-in account whose rooms are Living room and Kitchen, with StandInBlind
 * devices registered through the rule. Activities go through open(), which records each controller
 * so the @After step closes them in reverse order. Tests act on views or shadows, then poll with
 * user.until for the effect on a StandInBlind, on the server's data or on the screen.
 */
package nl.rendalio.bliss.presentation.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.domain.interactors.GetDealerInfoInteractor
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.network.RestDealerRepository
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.settings.BlindStatusActivity
import nl.rendalio.bliss.presentation.ui.widgets.SquareSceneView
import nl.rendalio.bliss.presentation.ui.widgets.VerticalBlindBar
import nl.rendalio.bliss.storage.DealerThemeManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Home's jobs through HomeActivity, against the stub server and stand-in blinds. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val user = SignedInUser()

    private val opened = mutableListOf<ActivityController<*>>()

    /** Every activity a test opens is destroyed with it, so no composition or connection outlives it. */
    @After
    fun closeActivities() = opened.reversed().forEach { it.close() }

    /**
     * The controller is recorded before setup(), so it is closed even when setup throws.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup()

    private fun living() = user.rooms().first()

    /** Home, once it shows a card per room; the cards in order. */
    private fun home(): Pair<HomeActivity, List<View>> {
        val activity = open(HomeActivity::class.java).get()
        // Two cards, one per room of the account, mean the list has loaded.
        user.until { activity.binding.homeRoomContainer.childCount >= 2 }
        return activity to activity.binding.homeRoomContainer.children.toList()
    }

    @Test
    fun theRoomsOfTheAccountAppear() {
        val (_, cards) = home()
        assertEquals(listOf("Living room", "Kitchen"), cards.map { it.findViewById<TextView>(R.id.roomNSTitleTv).text.toString() })
    }

    @Test
    fun closingARoomClosesItsBlinds() {
        val standIns = listOf(user.blind("AA:00:00:00:01:01"), user.blind("AA:00:00:00:01:02"))
        home().second.first().findViewById<View>(R.id.roomNSDownBtn).performClick()
        // Position 0 is the StandInBlind's closed end; waiting on both blinds shows the whole room
        // moved.
        user.until { standIns.all { it.position(0) == 0 } }
    }

    @Test
    fun applyingASceneMovesTheBlindsToItsPositions() {
        val standIn = user.blind("AA:00:00:00:01:03")
        val room = living()
        runBlocking {
            // A top setting of 0.8 reaches the StandInBlind as 1000 × (1 − 0.8) = 200, the value
            // awaited below.
            user.homeRepository.createScene(Scene(name = "Evening", roomId = room.id, blindScenes = mutableSetOf(BlindScenes.create(room.blinds.single(), 0.8f, 0f, 0))))
        }
        val scenes = home().second.first().findViewById<ViewGroup>(R.id.roomWSScenesLl)
        (scenes.getChildAt(0) as SquareSceneView).performClick()
        user.until { standIn.position(0) == 200 }
    }

    @Test
    fun manualControlMovesOneBlind() {
        val standIn = user.blind("AA:00:00:00:01:04")
        val (activity, cards) = home()
        cards.first().findViewById<View>(R.id.roomNSManualBtn).performClick()
        // Robolectric records the intent instead of starting the activity, and the test opens it
        // itself through open().
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RoomControlActivity::class.java.name, intent.component!!.className)
        val control = open(RoomControlActivity::class.java, intent).get()
        // Waits for roomConnBtn to disappear before moving the slider.
        user.until { control.findViewById<View>(R.id.roomConnBtn).visibility == View.GONE }
        // Calls the bar's callback directly; 0.25 becomes 1000 × (1 − 0.25) = 750.
        control.findViewById<VerticalBlindBar>(R.id.roomWindowSb).onPositionChanged!!(0.25f)
        user.until { standIn.position(0) == 750 }
    }

    @Test
    fun theTiltButtonTurnsTheSliderToTheSlats() {
        val standIn = user.blind("AA:00:00:00:01:14", type = BlindType.Venetian)
        val control = open(RoomControlActivity::class.java, RoomControlActivity.newIntentMultiBlinds(living().blinds, user.context)).get()
        user.until { control.findViewById<View>(R.id.roomConnBtn).visibility == View.GONE }
        control.findViewById<View>(R.id.roomTiltBtn).performClick()
        // After the tilt button, the same callback moves the slats: 0.4 arrives as tilt 400, not
        // inverted.
        control.findViewById<VerticalBlindBar>(R.id.roomWindowSb).onPositionChanged!!(0.4f)
        user.until { standIn.tilt == 400 }
    }

    @Test
    fun theFirmwareVersionOfAnAdvertReachesTheServer() {
        user.blind("AA:00:00:00:01:09", motorType = MotorType.HD3800)
        home()
        // Only opening Home is needed; the version reaches the server without any tap.
        user.until { living().blinds.single().softwareVersion.currentFirmwareVersion == "12" }
    }

    @Test
    fun aBlindWithLowBatteryShowsInTheStatusScreen() {
        user.blind("AA:00:00:00:01:10").battery = nl.rendalio.stubs.blind.StandInBlind.BATTERY_LOW
        val (activity, _) = home()
        activity.binding.lowBatteryBtn.performClick()
        // Launches the intent the low-battery button sent, tracked for cleanup like every other
        // activity here.
        val screen = open(BlindStatusActivity::class.java, shadowOf(activity).nextStartedActivity)
        val status = screen.get()
        // One row per room.
        user.until { status.binding.healthRoomsLl.childCount == 2 }
        status.binding.healthRoomsLl.getChildAt(0).findViewById<View>(R.id.healthConnectBtn).performClick()
        // The refresh reads the battery over BLE and reports it; the screen shows it when it reloads.
        user.until { living().blinds.single().batteryStatus == Blind.BATTERY_LOW }
        screen.pause().resume()
        user.until {
            status.binding.healthRoomsLl.getChildAt(0)?.findViewById<TextView>(R.id.healthBlindBatTv)?.text ==
                user.context.getString(R.string.status_batteryLow)
        }
    }

    @Test
    fun voiceControlClosesTheRoomItNames() {
        val standIn = user.blind("AA:00:00:00:01:05")
        // Both the preference and the RECORD_AUDIO permission are set before Home opens, so it
        // creates a SpeechRecognizer the shadow can reach.
        user.pref.setBoolean("voice", true)
        shadowOf(user.context).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        home()
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Close living room")) }
        // Feeds the recognizer a result as if it were spoken. The phrase names Living room, whose
        // only blind must close.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        user.until { standIn.position(0) == 0 }
    }

    @Test
    fun aDealerAccountShowsItsLogo() {
        runBlocking {
            GetDealerInfoInteractor(RestDealerRepository(user.api), user.pref, DealerThemeManagerImpl(user.context, user.gson, user.pref), user.userRepository)
                .apply { input = GetDealerInfoInteractor.Input("DEMO01") }()
        }
        val (activity, _) = home()
        // The logo counts as the dealer's once it is no longer drawn from the app's default light
        // logo resource.
        user.until { shadowOf(activity.binding.homeLogoIv.drawable).createdFromResId != R.drawable.ic_bliss_home_logo_light }
    }

    @Test
    fun aRoomNotSynchronisedShowsItsNotice() {
        user.blind("AA:00:00:00:01:13")
        // Clears synchronized on the server for the room's only blind, so Home shows the notice on
        // the first card.
        runBlocking { user.homeRepository.patchBlind(living().blinds.single().id, hashMapOf<String, Any>("synchronized" to false)) }
        val (activity, cards) = home()
        cards.first().findViewById<View>(R.id.roomNotSynchronizedBtn).performClick()
        // The Pair's first value is whether the not-synchronized dialog is visible.
        user.until { activity.homeViewModel.roomNotSyncedDialogVisible.first }
    }
}
