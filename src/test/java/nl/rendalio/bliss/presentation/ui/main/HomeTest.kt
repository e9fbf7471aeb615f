/*
 * Drives TimersBottomSheet and SettingsBottomSheet on a plain FragmentActivity, each fed a
 * MultiConnectViewModel built from real interactors over SignedInUser's repository and
 * preferences. Each test first puts scenes, timers or blinds on the server through homeRepository,
 * then builds the view model and waits for its rooms where it needs them. It then shows the sheet,
 * sets its result callback and only after that calls applyTimers or applySetting. Results come
 * back through those callbacks into local variables that the test asserts on.
 */
package nl.rendalio.bliss.presentation.ui.main

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.domain.interactors.GetRoomSortIndexesInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.Days
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.ApplyTimersMode
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.SettingsBottomSheet
import nl.rendalio.bliss.presentation.ui.control.TimersBottomSheet
import nl.rendalio.bliss.storage.TrackingManagerImpl
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.scan.ScanManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rules of the status sheets Home's screens use (timer slots, the connection timeout), with their
 * real collaborators, the stub server and stand-in blinds.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val user = SignedInUser()

    /**
     * Each call builds a new view model and starts loadAllRooms at once, so callers wait for rooms
     * to be non-null before they use it.
     */
    private fun multiConnect() = with(user) {
        val sortIndexes = GetRoomSortIndexesInteractor(pref, gson)
        MultiConnectViewModel(
            TrackingManagerImpl(context, pref), ScanManager(context), ConnectionManager(context),
            GetRoomsInteractor(homeRepository, sortIndexes), UpdateBlindInteractor(homeRepository), homeRepository,
            SetBlindNotSyncronizedInteractor(homeRepository, pref, gson)
        ).apply { loadAllRooms() }
    }

    /**
     * The theme is set before setup runs create, start and resume, so the sheets shown in this
     * activity inflate against LightTheme.
     */
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).apply { get().setTheme(R.style.LightTheme) }.setup().get()

    @Test
    fun aNewTimerTakesTheLowestSlotItsBlindHasFree() {
        val standIn = user.blind("AA:00:00:00:00:34")
        val room = user.rooms().first()
        val blindScene = BlindScenes.create(room.blinds.single(), 0.3f, 0f, 0)
        runBlocking {
            // The cast fails the test if the server answers anything but Success; this timer takes
            // slot 1 of the blind.
            val morning = (user.homeRepository.createScene(Scene(name = "Morning", roomId = room.id, blindScenes = mutableSetOf(blindScene))) as Success<Scene>).data
            user.homeRepository.addTimer(Timer(morning.id, "07:00", days = Days(monday = true)), listOf(BlindIndex(blindScene.blindId, 1)))
        }
        val viewModel = multiConnect()
        user.until { viewModel.rooms.value != null }
        var done = false
        val sheet = TimersBottomSheet(viewModel).apply {
            show(host().supportFragmentManager, "status")
            // The callback is set before applyTimers so that a result reported during the call is
            // not missed.
            setSuccessCallback { done = it }
            applyTimers(setOf(blindScene), Timer("evening", "21:00", days = Days(friday = true)), ApplyTimersMode.CREATE)
        }
        user.until { done }
        // Slot 1 is taken, so the new timer must land in slot 2, the lowest free one. The blind's
        // bytes for slot 2 must then start with the two that the test expects for a Friday-only
        // 21:00 timer.
        assertEquals(listOf(BlindIndex(blindScene.blindId, 2)), sheet.blindIndexes)
        assertEquals(listOf(0b10000.toByte(), 21.toByte()), standIn.timers[2]!!.take(2))
    }

    @Test
    fun aBlindWithEveryTimerSlotTakenReportsFailureForANewTimer() {
        user.blind("AA:00:00:00:00:35")
        val room = user.rooms().first()
        val blindScene = BlindScenes.create(room.blinds.single(), 0.3f, 0f, 0)
        runBlocking {
            // Sixteen scenes fill slots 1 through 16, which the test treats as every slot the
            // blind has.
            for (slot in 1..16) {
                val scene = (user.homeRepository.createScene(Scene(name = "Scene $slot", roomId = room.id, blindScenes = mutableSetOf(blindScene))) as Success<Scene>).data
                user.homeRepository.addTimer(Timer(scene.id, "07:00", days = Days(monday = true)), listOf(BlindIndex(blindScene.blindId, slot)))
            }
        }
        val viewModel = multiConnect()
        user.until { viewModel.rooms.value != null }
        // Nullable, so null can mean that no result has come yet, as distinct from a reported
        // failure.
        var done: Boolean? = null
        TimersBottomSheet(viewModel).apply {
            show(host().supportFragmentManager, "status")
            setSuccessCallback { done = it }
            applyTimers(setOf(blindScene), Timer("evening", "21:00", days = Days(friday = true)), ApplyTimersMode.CREATE)
        }
        // There is no wait here: the false result must already be reported before applyTimers
        // returns.
        assertEquals(false, done)
    }

    @Test
    fun aRoomWhoseBlindIsOutOfRangeReportsFailureAfterTheTimeout() {
        // This blind is added on the server only, not through user.blind as in the other tests, so
        // the sheet is expected to end by timeout.
        runBlocking { user.homeRepository.addBlind(user.rooms().first(), Blind(mac = "AA:00:00:00:00:99", name = "Away", motorType = MotorType.HD1000)) }
        var result: Boolean? = null
        SettingsBottomSheet(multiConnect()).apply {
            show(host().supportFragmentManager, "status")
            setResult(object : SettingsBottomSheet.ResultCallback {
                override fun success(isSuccessful: Boolean) { result = isSuccessful }
            })
            applySetting("Living room", user.rooms().first().blinds, BlissCommands.speed100)
        }
        // Worked bound: there is no result after 29 s of main-looper time, and the result is false
        // after 31 s, so the timeout lies between 29 and 31 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(null, result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(false, result)
    }
}
