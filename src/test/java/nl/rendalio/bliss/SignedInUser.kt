package nl.rendalio.bliss

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.monstarlab.permissions.getBluetoothPermissions
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.injection.modules.RestModule
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.RestHomeRepository
import nl.rendalio.bliss.network.RestUserRepository
import nl.rendalio.bliss.network.TokenAuthenticator
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TranslationManager
import nl.rendalio.stubs.blind.StandInBlind
import nl.rendalio.stubs.server.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What a test of the app's screens starts from: a stub server the app is pointed at, an account on it
 * signed in through the app's own Retrofit chain, and a device with Bluetooth on and a network.
 * Declare it as the first rule (order = 0), before any rule that launches an activity.
 */
class SignedInUser(rooms: List<String> = listOf("Living room", "Kitchen"), signIn: Boolean = true) : ExternalResource() {
    val server = StubServer().start().also { System.setProperty(RestModule.BASE_URL_PROPERTY, it.baseUrl) }
    val context = ApplicationProvider.getApplicationContext<Application>()
    val pref = PrefManagerImpl(context)
    val auth = AuthorizationManagerImpl(pref)
    val gson = RestModule().run { provideGson(provideTypeFactory(), provideDateDeserializer()) }
    val api = RestModule().run {
        val client = provideHttpClient(auth, TokenAuthenticator(auth, server.baseUrl, LogoutInteractor(auth, pref)), TranslationManager(context, pref))
        provideApi(provideRetrofit(client, provideGsonConverter(gson), server.baseUrl))
    }
    val userRepository = RestUserRepository(api, auth)
    val homeRepository = RestHomeRepository(api)
    val email = "user${++accounts}@bliss.example"

    init {
        shadowOf(context).grantPermissions(*getBluetoothPermissions().toTypedArray())
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        server.addAccount(email, PASSWORD, rooms)
        if (signIn) runBlocking { userRepository.login(email, PASSWORD, "BLISS") }
    }

    /** Runs the main looper dry first: a Compose dispatch Robolectric drops with the looper's queue stalls Compose in later tests. */
    override fun after() {
        shadowOf(Looper.getMainLooper()).idle()
        server.shutdown()
    }

    /** The account's rooms as the server holds them now. */
    fun rooms(): List<Room> = runBlocking { (homeRepository.getAllRooms() as Success<List<Room>>).data }

    /** A blind of [motorType] and [type] saved in [room] on the server, and the stand-in blind that answers for it. */
    fun blind(mac: String, room: Room = rooms().first(), motorType: MotorType = MotorType.HD1000, firmwareVersion: Int = 12, type: BlindType = BlindType.Roller): StandInBlind {
        runBlocking { homeRepository.addBlind(room, Blind(mac = mac, name = mac, type = type, motorType = motorType, productId = 1, synchronized = true)) }
        return StandInBlind.register(mac, motorType, firmwareVersion).also { it.password = "xxxxxx" }
    }

    /** Runs the main looper until [done], for at most about twenty seconds (slow under load). */
    fun until(done: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    companion object {
        const val PASSWORD = "secret12"
        private var accounts = 0
    }
}
