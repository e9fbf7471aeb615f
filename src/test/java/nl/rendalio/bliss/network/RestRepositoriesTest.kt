/*
 * Drives the REST repositories against a stub server started for each test, with the Retrofit
 * stack built step by step from RestModule's providers. Each test first signs up a fresh account,
 * which also signs it in. It then checks results that round-trip through the server: accounts and
 * dealers, rooms, blinds, scenes and timers, and token refresh. The base URL goes through a system
 * property that tearDown clears again.
 */
package nl.rendalio.bliss.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.injection.modules.RestModule
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneSettings
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.HDErrorCode
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.repositories.RepositoryException
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.FileManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TranslationManager
import nl.rendalio.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories through RestModule's Retrofit set-up against the stub server. */
@RunWith(RobolectricTestRunner::class)
class RestRepositoriesTest {
    private val server = StubServer().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = PrefManagerImpl(context)
    private val auth = AuthorizationManagerImpl(prefs)
    private val api = RestModule().run {
        // Set before provideBaseUrlString so the module's own lookup yields the stub server's
        // address.
        System.setProperty(RestModule.BASE_URL_PROPERTY, server.baseUrl)
        val baseUrl = provideBaseUrlString()
        val client = provideHttpClient(
            auth, TokenAuthenticator(auth, baseUrl, LogoutInteractor(auth, prefs)), TranslationManager(context, prefs)
        )
        val gson = provideGson(provideTypeFactory(), provideDateDeserializer())
        provideApi(provideRetrofit(client, provideGsonConverter(gson), baseUrl))
    }
    private val users = RestUserRepository(api, auth)
    private val homes = RestHomeRepository(api)

    @After
    fun tearDown() {
        server.shutdown()
        // Cleared so no later test picks up a server that is already down.
        System.clearProperty(RestModule.BASE_URL_PROPERTY)
    }

    private fun <T> Result<T>.data() = (this as Success).data

    /**
     * Creating the account is expected to sign it in; the data() cast fails the test if the call
     * does not succeed.
     */
    private fun signUp(email: String = "ann@example.com") =
        runBlocking { users.createUser(email, "secret1", "BLISS").data() }

    @Test
    fun signUpLogsInAndATakenEmailGives500() = runBlocking {
        signUp()
        assertTrue(users.isLoggedIn())
        assertEquals("ann@example.com", users.getUser().data().email)
        // A new account starts with an empty home.
        assertEquals(0, homes.getHome().data()!!.rooms.size)
        assertEquals(500, (users.createUser("ann@example.com", "other12", "BLISS") as Error).code)
        // A refused second sign-up leaves the first password working.
        assertEquals("ann@example.com", users.login("ann@example.com", "secret1", "BLISS").data().email)
    }

    @Test
    fun wrongPasswordGivesInvalidLogin() = runBlocking {
        signUp()
        val result = users.login("ann@example.com", "wrong", "BLISS") as Error
        assertEquals(HDErrorCode.InvalidLogin, result.hdErrorCode)
    }

    @Test
    fun accountDealerConfigAndDeletion() = runBlocking {
        signUp()
        val dealers = RestDealerRepository(api)
        assertEquals("Demo Blinds", dealers.getDealer("demo01").name)
        assertEquals("Utrecht", users.getUser().data().dealer!!.address!!.cityName)
        // The theme's logo URL is expected to point at the stub server itself.
        assertTrue(dealers.getDealerTheme("demo01").themes.first().logoUrl!!.startsWith(server.baseUrl))
        // getDealer throws rather than returning a Result, so runCatching catches the exception
        // and its code is read.
        assertEquals(404, runCatching { dealers.getDealer("nope") }.exceptionOrNull().let { (it as RepositoryException).code })
        assertTrue(RestAppConfigRepository(api).getAppConfig() is Success)
        assertTrue(users.forgotPassword("ann@example.com", "BLISS") is Success)
        assertEquals(listOf("ann@example.com"), server.resetRequests)
        assertTrue(users.deleteUser() is Success)
        // After deletion the old credentials are refused as an invalid login.
        assertEquals(HDErrorCode.InvalidLogin, (users.login("ann@example.com", "secret1", "BLISS") as Error).hdErrorCode)
    }

    @Test
    fun roomsAreCreatedRenamedAndDeleted() = runBlocking {
        signUp()
        val room = homes.createRoom(Room("Kitchen")).data()
        room.name = "Dining room"
        assertEquals("Dining room", homes.updateRoom(room).data().name)
        assertEquals(listOf("Dining room"), homes.getHome().data()!!.rooms.map { it.name })
        assertTrue(homes.deleteRoom(room.id) is Success)
        assertEquals(emptyList<Room>(), homes.getAllRooms().data())
    }

    @Test
    fun blindsAreAddedUpdatedAndDeleted() = runBlocking {
        signUp()
        val room = homes.createRoom(Room("Kitchen")).data()
        val blind = homes.addBlind(room, Blind(mac = "AA:00", name = "Left", motorType = MotorType.HD1200)).data()
        assertEquals(room.id, blind.roomId)
        // addBlindAndRoom creates the room as well, which is why two rooms are listed after it.
        val second = homes.addBlindAndRoom(Room("Study"), Blind(mac = "AA:01", name = "Desk")).data()
        assertEquals(listOf("Kitchen", "Study"), homes.getAllRooms().data().map { it.name })

        blind.name = "Window"
        homes.updateBlind(blind)
        homes.patchBlind(blind.id, hashMapOf("synchronized" to true))
        // After the firmware version is reported, the blind read back is expected to offer a
        // forced update whose file downloads non-empty.
        homes.updateFirmwareVersion("AA:00", "001200", "9")
        val read = homes.getBlind(blind.id).data()
        assertEquals("Window" to true, read.name to read.synchronized)
        assertTrue(read.softwareVersion.isForceUpdate && read.hasFirmwareVersionUpdate)
        val zip = FileManagerImpl(context).downloadFile(read.softwareVersion.url!!, "firmware", "zip").data()
        assertTrue(zip.length() > 0)

        assertTrue(homes.deleteBlind(second.id) is Success)
        // A deleted blind reads back as 404.
        assertEquals(404, (homes.getBlind(second.id) as Error).code)
    }

    @Test
    fun scenesAndTimersAreCreatedUpdatedAndDeleted() = runBlocking {
        signUp()
        val room = homes.createRoom(Room("Kitchen")).data()
        val blind = homes.addBlind(room, Blind(mac = "AA:00", type = BlindType.Plisse)).data()
        homes.patchBlind(blind.id, hashMapOf("synchronized" to true))
        // Index 2 requires the server to offer at least three scene images.
        val image = homes.getSceneImages().data()[2]
        val scene = homes.createScene(
            Scene(name = "Morning", roomId = room.id, sceneImage = image,
                blindScenes = mutableSetOf(BlindScenes(blind.id, blind.mac, arrayListOf(SceneSettings(0.3f, BarType.TOP)))))
        ).data()
        scene.name = "Early"
        assertEquals("Early", homes.updateScene(scene).data().name)

        val timer = Timer(scene.id, "07:15").apply { days.monday = true }
        assertTrue(homes.addTimer(timer, listOf(BlindIndex(blind.id, 1))) is Success)
        // The time sent as 07:15 comes back with seconds.
        assertEquals("07:15:00", homes.getScene(scene.id).data().timer!!.time)
        // Adding a timer leaves the room unsynchronized until synchronizeBlindTimer runs for its
        // blind.
        assertTrue(!homes.getAllRooms().data().first().isSynchronized)
        val sync = homes.getRoomSynchronizeData(room.id).data().single().scenes.single().timer!!
        // The synchronize data carries blind index 1, Monday and the 0.3 position given above.
        assertEquals(Triple(1, true, 0.3f), Triple(sync.blindIndex!!.index, sync.days.monday, sync.settings.single().percentage))
        assertTrue(homes.synchronizeBlindTimer(homes.getExistingBlind("AA:00").data().single()) is Success)
        assertTrue(homes.getAllRooms().data().first().isSynchronized)

        timer.time = "08:00"
        homes.updateTimer(timer, listOf(BlindIndex(blind.id, 2)))
        // Updating with index 2 replaces the blind's timer rather than adding a second one.
        assertEquals(2, homes.getScene(scene.id).data().blindScenes.single().timers.single().blindIndex.index)
        assertTrue(homes.deleteTimer(scene.id) is Success)
        assertNull(homes.getScene(scene.id).data().timer)
        assertTrue(homes.deleteScene(scene.id) is Success)
        // Deleting the timer and then the scene leaves the scene first without a timer and then
        // gone.
        assertEquals(404, (homes.getScene(scene.id) as Error).code)
    }

    @Test
    fun anExpiredTokenIsRefreshed() = runBlocking {
        signUp()
        val token = auth.accessToken
        // With the access token expired, getUser can succeed only by refreshing it, and the new
        // token differs from the old one.
        server.expireAccessTokens()
        assertTrue(users.getUser() is Success)
        assertNotEquals(token, auth.accessToken)
    }

    @Test
    fun aRefusedRefreshLogsOut() = runBlocking {
        signUp()
        // A stored user lets the test see that logout keeps its email as the last signed-in one.
        prefs.setString("user", """{"email":"ann@example.com"}""")
        server.expireAccessTokens()
        server.revokeRefreshTokens()
        // With refresh refused too, the call fails with 401, the session is ended and the email is
        // kept.
        assertEquals(401, (users.getUser() as Error).code)
        assertTrue(!users.isLoggedIn())
        assertEquals("ann@example.com", prefs.getString("lastLoggedInEmail", null))
    }
}
