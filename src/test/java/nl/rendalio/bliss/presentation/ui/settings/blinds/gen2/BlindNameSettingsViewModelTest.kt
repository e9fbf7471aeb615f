package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.GetRoomSortIndexesInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor
import nl.rendalio.bliss.injection.modules.RestModule
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.RestHomeRepository
import nl.rendalio.bliss.network.RestUserRepository
import nl.rendalio.bliss.network.TokenAuthenticator
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.setup.gen2.ErrorCode
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TrackingManagerImpl
import nl.rendalio.bliss.storage.TranslationManager
import nl.rendalio.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rename rule of a second-generation blind: a name another blind of the home has is refused. */
@RunWith(RobolectricTestRunner::class)
class BlindNameSettingsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer().start()
    private val pref = PrefManagerImpl(context)
    private val homeRepository = RestModule().run {
        val auth = AuthorizationManagerImpl(pref)
        val client = provideHttpClient(auth, TokenAuthenticator(auth, server.baseUrl, LogoutInteractor(auth, pref)), TranslationManager(context, pref))
        val api = provideApi(provideRetrofit(client, provideGsonConverter(provideGson(provideTypeFactory(), provideDateDeserializer())), server.baseUrl))
        server.addAccount("a@b.example", "secret12", listOf("Living"))
        runBlocking { RestUserRepository(api, auth).login("a@b.example", "secret12", "BLISS") }
        RestHomeRepository(api)
    }
    private val gson = RestModule().run { provideGson(provideTypeFactory(), provideDateDeserializer()) }

    @After
    fun tearDown() = server.shutdown()

    private fun rooms() = runBlocking { (homeRepository.getAllRooms() as Success<List<Room>>).data }

    private fun until(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun refusesAnotherBlindsNameAndSavesAUniqueOne() {
        runBlocking {
            homeRepository.addBlind(rooms().first(), Blind(mac = "AA:00:00:00:00:01", name = "Kitchen"))
            homeRepository.addBlind(rooms().first(), Blind(mac = "AA:00:00:00:00:02", name = "Window"))
        }
        val blind = rooms().first().blinds.first { it.mac == "AA:00:00:00:00:02" }
        val viewModel = BlindNameSettingsViewModel(
            SavedStateHandle(mapOf("blind" to blind, "roomName" to "Living")),
            GetRoomsInteractor(homeRepository, GetRoomSortIndexesInteractor(pref, gson)),
            UpdateBlindInteractor(homeRepository), TrackingManagerImpl(context, pref)
        )
        until { viewModel.uiState.value.rooms.isNotEmpty() }

        viewModel.onEvent(BlindNameSettingsUIEvent.BlindNameChanged("Kitchen "))
        assertEquals(ErrorCode.ExistingField, viewModel.uiState.value.blindError)
        viewModel.onEvent(BlindNameSettingsUIEvent.BlindNameChanged("Window"))
        assertNull(viewModel.uiState.value.blindError)

        viewModel.onEvent(BlindNameSettingsUIEvent.Save("Kitchen"))
        assertEquals(ErrorCode.ExistingField, viewModel.uiState.value.blindError)
        assertFalse(viewModel.uiState.value.blindSaved)

        viewModel.onEvent(BlindNameSettingsUIEvent.Save(" Bedroom "))
        until { viewModel.uiState.value.blindSaved }
        assertEquals("Bedroom", rooms().first().blinds.first { it.mac == "AA:00:00:00:00:02" }.name)
    }
}
