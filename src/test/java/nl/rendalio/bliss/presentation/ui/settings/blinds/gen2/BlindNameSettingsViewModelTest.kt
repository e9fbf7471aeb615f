/*
 * Checks the blind-name rule of BlindNameSettingsViewModel, built on interactors over
 * user.homeRepository and a SavedStateHandle holding the blind. After the rooms load,
 * BlindNameChanged and Save events are sent and uiState is read after each. Names are compared
 * after trimming, and the blind's own name is accepted.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.domain.interactors.GetRoomSortIndexesInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.setup.gen2.ErrorCode
import nl.rendalio.bliss.storage.TrackingManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rename rule of a second-generation blind: a name another blind of the home has is refused. */
@RunWith(RobolectricTestRunner::class)
class BlindNameSettingsViewModelTest {
    /**
     * One room, named "Living".
     */
    @get:Rule
    val user = SignedInUser(listOf("Living"))
    private val homeRepository = user.homeRepository

    private fun rooms() = user.rooms()

    @Test
    fun refusesAnotherBlindsNameAndSavesAUniqueOne() {
        runBlocking {
            homeRepository.addBlind(rooms().first(), Blind(mac = "AA:00:00:00:00:01", name = "Kitchen"))
            homeRepository.addBlind(rooms().first(), Blind(mac = "AA:00:00:00:00:02", name = "Window"))
        }
        val blind = rooms().first().blinds.first { it.mac == "AA:00:00:00:00:02" }
        // The SavedStateHandle holds the blind under "blind" and the room name under "roomName".
        val viewModel = BlindNameSettingsViewModel(
            SavedStateHandle(mapOf("blind" to blind, "roomName" to "Living")),
            GetRoomsInteractor(homeRepository, GetRoomSortIndexesInteractor(user.pref, user.gson)),
            UpdateBlindInteractor(homeRepository), TrackingManagerImpl(user.context, user.pref)
        )
        // Events start only once rooms are loaded, since the duplicate check compares against the
        // blinds in them.
        user.until { viewModel.uiState.value.rooms.isNotEmpty() }

        // The trailing space does not stop "Kitchen " matching the other blind's name.
        viewModel.onEvent(BlindNameSettingsUIEvent.BlindNameChanged("Kitchen "))
        assertEquals(ErrorCode.ExistingField, viewModel.uiState.value.blindError)
        // The blind's own name clears the error.
        viewModel.onEvent(BlindNameSettingsUIEvent.BlindNameChanged("Window"))
        assertNull(viewModel.uiState.value.blindError)

        // Saving a taken name sets the same error and saves nothing.
        viewModel.onEvent(BlindNameSettingsUIEvent.Save("Kitchen"))
        assertEquals(ErrorCode.ExistingField, viewModel.uiState.value.blindError)
        assertFalse(viewModel.uiState.value.blindSaved)

        // Spaces around the name are dropped, so the server gets "Bedroom".
        viewModel.onEvent(BlindNameSettingsUIEvent.Save(" Bedroom "))
        user.until { viewModel.uiState.value.blindSaved }
        assertEquals("Bedroom", rooms().first().blinds.first { it.mac == "AA:00:00:00:00:02" }.name)
    }
}
