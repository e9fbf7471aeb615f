// The start of the program on this machine: the stub REST server, one stand-in blind, and the app
// launched under Robolectric the way Android launches it (the manifest's App, then the launcher
// activity SplashActivity). It prints what the screen shows and, where Robolectric can draw,
// saves a screenshot. Run it with the README's start command.
package nl.rendalio.stubs

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import nl.rendalio.bliss.App
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.stubs.blind.StandInBlind
import nl.rendalio.stubs.server.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = StubServer().start(System.getProperty("bliss.port")?.toInt() ?: 0)
        server.addAccount("demo@bliss.example", "demo1234", listOf("Living room"))
        System.setProperty("bliss.baseUrl", server.baseUrl)
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        StandInBlind.register("AA:BB:CC:DD:EE:01", MotorType.values().first(), 12)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java), launch).setup().get()
        // A device keeps the app running, but here only two seconds of main-looper time (20 steps
        // of 100 ms) pass before the screen is read, so anything the app schedules later does not
        // show.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS) }

        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
        screenshot(activity.window.decorView)
        server.shutdown()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(view: View) = if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
        println("No screenshot: Robolectric draws only in its native graphics mode (-Drobolectric.graphicsMode=NATIVE, x86)")
    } else try {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    } catch (e: Throwable) {
        println("No screenshot on this machine: $e")
    }
}
