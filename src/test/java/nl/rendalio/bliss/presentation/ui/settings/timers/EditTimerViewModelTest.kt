/*
 * Builds EditTimerViewModel on interactors over a RestHomeRepository, starts a new timer with
 * init, and switches days with checkIfButtonCanBeChecked and setDayActive, reading the results
 * from state. The test checks that a new timer starts with all seven days and that the last active
 * day cannot be switched off.
 */
package nl.rendalio.bliss.presentation.ui.settings.timers

import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import nl.rendalio.bliss.domain.interactors.AddTimerInteractor
import nl.rendalio.bliss.domain.interactors.DeleteTimerInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomInteractor
import nl.rendalio.bliss.domain.interactors.UpdateTimerInteractor
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.network.Api
import nl.rendalio.bliss.network.RestHomeRepository
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TrackingManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** Day selection of a new timer: every day starts on, and the last active day cannot be turned off. */
@RunWith(RobolectricTestRunner::class)
class EditTimerViewModelTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own view model.
     */
    private val viewModel = ApplicationProvider.getApplicationContext<android.content.Context>().let { context ->
        // Day selection calls no server; the repository is only there to build the interactors.
        val homes = RestHomeRepository(Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(Api::class.java))
        EditTimerViewModel(
            TrackingManagerImpl(context, PrefManagerImpl(context)), GetRoomInteractor(homes),
            AddTimerInteractor(homes), UpdateTimerInteractor(homes), DeleteTimerInteractor(homes)
        )
    }

    @Test
    fun newTimerKeepsAtLeastOneDay() {
        val blind = Blind(id = "b1", mac = "AA:BB:CC:DD:EE:01")
        // A scene holding one blind setting, for the blind the room also has.
        val scene = Scene(id = "s1", blindScenes = mutableSetOf(BlindScenes.create(blind, 0.5f, 0f, 0)))
        // init with a room and scene but no timer starts a new timer.
        viewModel.init(Room(name = "Kitchen", id = "r1", blinds = mutableListOf(blind)), scene)

        // Not edit mode, all seven days on, and the scene's blind listed by id.
        assertFalse(viewModel.state.editTimerMode)
        assertEquals(7, viewModel.state.timer!!.days.countOfDays())
        assertEquals(listOf("b1"), viewModel.state.blindIndexes!!.map { it.blindId })

        // Six of the seven days; each may still be switched off while another stays on.
        val days = listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY)
        days.forEach { day ->
            assertTrue(viewModel.checkIfButtonCanBeChecked(day))
            viewModel.setDayActive(day, false)
        }

        // Sunday is now the only active day, so it cannot be switched off.
        assertFalse(viewModel.checkIfButtonCanBeChecked(Calendar.SUNDAY))
        assertEquals(mapOf(Calendar.SUNDAY to true), viewModel.state.timer!!.dayActive.filterValues { it })
        // The days as loaded stay as they were, so the screen sees the change.
        assertTrue(viewModel.state.activeButtons.values.all { it })

        // Turning Monday back on makes Sunday switchable again.
        viewModel.setDayActive(Calendar.MONDAY, true)
        assertTrue(viewModel.checkIfButtonCanBeChecked(Calendar.SUNDAY))
    }
}
