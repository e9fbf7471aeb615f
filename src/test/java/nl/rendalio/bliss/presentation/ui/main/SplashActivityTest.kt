/*
 * Launches SplashActivity under Robolectric, with a StubServer as backend, and checks where the
 * start gate sends the user. A first launch shows the login buttons, and a stored login goes to
 * Home. An adapter that is off leads to the Bluetooth enable request, and refused permissions lead
 * to a closing dialog. setUp points the app at the server and reports Bluetooth and Bluetooth LE
 * as present and on, so each test changes only the one condition it is about before it calls
 * launch.
 */
package nl.rendalio.bliss.presentation.ui.main

import android.app.Application
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.monstarlab.permissions.getBluetoothPermissions
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.LoginInteractor
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.injection.modules.RestModule
import nl.rendalio.bliss.network.RestUserRepository
import nl.rendalio.bliss.network.TokenAuthenticator
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.DealerThemeManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TranslationManager
import nl.rendalio.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start gate, from the manifest's App and its launcher activity. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server; tearDown
     * shuts it down.
     */
    private val server = StubServer().start()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Set before any activity is built, so that the app's requests reach this test's server.
        System.setProperty("bliss.baseUrl", server.baseUrl)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun launch(grant: Boolean = true): SplashActivity {
        // Grants the set that getBluetoothPermissions returns; with grant false, the activity has
        // to ask for them itself.
        if (grant) shadowOf(app).grantPermissions(*getBluetoothPermissions().toTypedArray())
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Thirty 100 ms steps advance the main looper by 3 seconds in all. Posted and delayed work
        // runs along the way, so the activity can settle on its screen or start its next activity
        // before the checks.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS) }
        return activity
    }

    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * If the view is missing, the null text becomes the string "null", which fails the comparison
     * instead of throwing.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)?.text.toString()

    @Test
    fun `a first launch shows the login and sign-up buttons`() {
        val activity = launch()
        assertEquals(View.VISIBLE, activity.binding.splashLowerLl.visibility)
        assertEquals(View.GONE, activity.binding.splashPb.visibility)
        assertEquals("Log in", activity.binding.splashLoginBtn.text.toString())
    }

    @Test
    fun `a signed-in user goes straight to Home`() {
        server.addAccount("user@bliss.example", "secret12")
        val prefs = PrefManagerImpl(app)
        val auth = AuthorizationManagerImpl(prefs)
        val url = server.baseUrl
        // Builds the app's Retrofit API from RestModule by hand, over the same preferences the app
        // uses, so the launch below sees a signed-in user.
        val api = RestModule().run {
            val client = provideHttpClient(auth, TokenAuthenticator(auth, url, LogoutInteractor(auth, prefs)), TranslationManager(app, prefs))
            provideApi(provideRetrofit(client, provideGsonConverter(provideGson(provideTypeFactory(), provideDateDeserializer())), url))
        }
        val login = LoginInteractor(RestUserRepository(api, auth), prefs, DealerThemeManagerImpl(app, Gson(), prefs))
        login.input = LoginInteractor.LogInput("user@bliss.example", "secret12", "BLISS")
        assertTrue(runBlocking { login() } is Success)

        val activity = launch()
        // nextStartedActivity consumes the recorded intent. Home must be the activity started, and
        // the splash must finish itself.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `Bluetooth off asks to turn it on`() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF)
        val activity = launch()
        val dialog = latestDialog()
        assertEquals("Bluetooth is disabled", dialog.text(androidx.appcompat.R.id.alertTitle))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button must start the system request to turn Bluetooth on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun `refused permissions close the app with the message`() {
        val activity = launch(grant = false)
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the recorded request with PERMISSION_DENIED for every permission it asked for,
        // as a user refusing them all would.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = latestDialog()
        assertTrue(dialog.text(android.R.id.message).contains("BLUETOOTH_SCAN"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
