/*
 * Runs the login, user, home and blind interactors on Robolectric against a local stub server,
 * wired through RestModule's own HTTP client, token authenticator and Gson set-up. JUnit builds a
 * new instance for each test, so each test gets its own server and starts by adding the account it
 * needs. The assertions read stored state back through the same PrefManagerImpl the interactors
 * write to.
 */
package nl.rendalio.bliss.domain.interactors

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.CachePolicy
import nl.rendalio.bliss.injection.modules.RestModule
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.DealerTheme
import nl.rendalio.bliss.network.Api
import nl.rendalio.bliss.network.RestHomeRepository
import nl.rendalio.bliss.network.RestUserRepository
import nl.rendalio.bliss.network.TokenAuthenticator
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.DealerThemeManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TranslationManager
import nl.rendalio.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The interactors over the app's REST repositories and storage, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class InteractorsTest {
    private val server = StubServer().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PrefManagerImpl(context)
    private val auth = AuthorizationManagerImpl(prefs)
    private val gson = Gson()
    private val themes = DealerThemeManagerImpl(context, gson, prefs)
    private val users = RestUserRepository(api(server.baseUrl), auth)
    private val homes = RestHomeRepository(api(server.baseUrl))

    /**
     * Takes the base URL as a parameter so one test can build a repository pointed at a server
     * that no longer runs.
     */
    private fun api(baseUrl: String): Api = RestModule().run {
        val client = provideHttpClient(
            auth, TokenAuthenticator(auth, baseUrl, LogoutInteractor(auth, prefs)), TranslationManager(context, prefs)
        )
        provideApi(provideRetrofit(client, provideGsonConverter(provideGson(provideTypeFactory(), provideDateDeserializer())), baseUrl))
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The cast throws on an Error result, so a failed call stops the test at that point.
     */
    private fun <T> Result<T>.data() = (this as Success).data

    /**
     * The password matches the one each test gives addAccount.
     */
    private fun login(): Result<*> = runBlocking {
        LoginInteractor(users, prefs, themes).apply { input = LoginInteractor.LogInput(EMAIL, "secret1", "BLISS") }()
    }

    @Test
    fun loginThenGetUserAndLogoutKeepsOnlyTheLastEmail() = runBlocking {
        server.addAccount(EMAIL, "secret1")
        login().data()
        val getUser = GetUserInteractor(users, prefs, themes).apply { cachePolicy = CachePolicy(CachePolicy.Type.REFRESH) }
        assertEquals(EMAIL, getUser().data().email)

        LogoutInteractor(auth, prefs)()
        // Logout is expected to clear the stored user and both tokens.
        assertNull(prefs.getString("user", null))
        assertNull(auth.accessToken)
        assertNull(auth.refreshToken)
        assertFalse(LoginInteractor(users, prefs, themes).isLoggedIn())
        // The last email outlives logout.
        assertEquals(EMAIL, GetLastLoggedEmailInteractor(prefs)())
    }

    @Test
    fun signUpWithATakenEmailGives500() = runBlocking {
        server.addAccount(EMAIL, "secret1")
        val createUser = CreateUserInteractor(users, prefs).apply { input = CreateUserInteractor.Input(EMAIL, "other12", "BLISS") }
        // The stub server answers a taken email with 500, and no user is stored.
        assertEquals(500, (createUser() as Error).code)
        assertNull(prefs.getString("user", null))
    }

    @Test
    fun forgotPasswordSignsOutAndReportsTrue() = runBlocking {
        server.addAccount(EMAIL, "secret1")
        login()
        val forgot = ForgotPasswordInteractor(users, auth, prefs).apply { input = ForgotPasswordInteractor.Input(EMAIL, "BLISS") }
        // The reset request is expected to reach the server, and the access token to be gone
        // afterwards.
        assertEquals(true, forgot().data())
        assertEquals(listOf(EMAIL), server.resetRequests)
        assertNull(auth.accessToken)
    }

    @Test
    fun deleteUserRemovesTheAccountOnlyWhenSignedIn() = runBlocking {
        server.addAccount(EMAIL, "secret1")
        login()
        themes.saveDealerTheme(DealerTheme("Demo Blinds"))
        // Deleting also drops the saved dealer theme from preferences.
        assertEquals(true, DeleteUserInteractor(users, themes)().data())
        assertNull(prefs.getString("dealertheme", null))

        LogoutInteractor(auth, prefs)()
        // The deleted account can no longer sign in, and with nobody signed in the delete
        // interactor reports false.
        assertTrue(login() is Error)
        assertEquals(false, DeleteUserInteractor(users, themes)().data())
    }

    @Test
    fun homeAndRoomsFollowTheSavedOrder() = runBlocking {
        server.addAccount(EMAIL, "secret1", listOf("Kitchen", "Hall", "Study"))
        login()
        val sortIndexes = GetRoomSortIndexesInteractor(prefs, gson)
        val rooms = GetHomeInteractor(homes, sortIndexes)().data().rooms
        assertEquals(listOf("Kitchen", "Hall", "Study"), rooms.map { it.name })

        // A room left out of the saved order follows the ordered ones.
        ReorderRoomsInteractor(prefs, gson).apply { roomIds = listOf(rooms[2].id, rooms[0].id) }()
        // Rooms come as Kitchen, Hall, Study. The saved order names Study then Kitchen, and Hall,
        // which is not named, goes last.
        assertEquals(listOf("Study", "Kitchen", "Hall"), GetHomeInteractor(homes, sortIndexes)().data().rooms.map { it.name })
        // GetRoomsInteractor is expected to apply the same order.
        assertEquals(listOf("Study", "Kitchen", "Hall"), GetRoomsInteractor(homes, sortIndexes)().data().map { it.name })
    }

    @Test
    fun notSynchronizedMarkMadeOfflineIsSentLater() = runBlocking {
        server.addAccount(EMAIL, "secret1", listOf("Kitchen"))
        login()
        val room = GetHomeInteractor(homes, GetRoomSortIndexesInteractor(prefs, gson))().data().rooms[0]
        val blind = AddBlindInteractor(homes).apply {
            blind = Blind(mac = "AA:BB:CC:DD:EE:01", name = "Left", synchronized = true)
            this.room = room
        }().data()
        val getBlind = GetBlindInteractor(homes).apply { id = blind.id }

        // A server started and shut down at once gives an address nobody answers on, so calls
        // through this repository fail as if offline.
        val offline = RestHomeRepository(api(StubServer().start().apply { shutdown() }.baseUrl))
        // Failing to reach the server reports false and leaves the blind marked synchronized
        // there.
        assertEquals(false, SetBlindNotSyncronizedInteractor(offline, prefs, gson).apply { blindId = blind.id }().data())
        assertTrue(getBlind().data().synchronized)

        // The mark kept from the failed call is expected to be sent now through the working
        // server; the final call then reports true.
        SetPendingBlindsNotSyncedInteractor(homes, prefs, gson)()
        assertFalse(getBlind().data().synchronized)
        assertEquals(true, SetBlindNotSyncronizedInteractor(homes, prefs, gson).apply { blindId = blind.id }().data())
    }

    private companion object {
        const val EMAIL = "ann@example.com"
    }
}
