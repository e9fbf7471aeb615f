package nl.rendalio.bluetooth.connection

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.monstarlab.permissions.getBluetoothPermissions
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.createPassword
import nl.rendalio.bliss.models.deleteTimer
import nl.rendalio.bliss.models.login
import nl.rendalio.bliss.models.writeTimer
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.getShortValue
import nl.rendalio.bluetooth.scan.ScanCallback
import nl.rendalio.bluetooth.scan.ScanManager
import nl.rendalio.stubs.blind.StandInBlind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectionManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val mac = "AA:BB:CC:DD:EE:01"
    /**
     * Lazy, so it is built on first use inside a test, after setUp has run.
     */
    private val manager by lazy { ConnectionManager(context) }
    private val replies = mutableListOf<ByteArray>()

    @Before
    fun setUp() {
        shadowOf(context).grantPermissions(*getBluetoothPermissions().toTypedArray())
        StandInBlind.register(mac, MotorType.HD1000, firmwareVersion = 7, firmwareCode = "12ab34")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun send(device: Device, bytes: ByteArray) {
        manager.request(BluetoothRequest(BluetoothRequest.TYPE.Write, device, BleCharacteristics.command, {}, bytes))
        // The blind posts its replies on the main looper; idling delivers them before the next
        // step.
        idle()
    }

    /**
     * Byte 4 is the reply type; masking turns the signed byte into 0..255, so 0xD9 reads as 217,
     * not -39.
     */
    private fun types() = replies.map { it[4].toInt() and 0xFF }

    private fun connect(): Device {
        val device = BluetoothHelper().getDevice(mac)
        device.onResponse { replies.add(it) }
        manager.connect(device)
        idle()
        var notifying = false
        manager.request(
            BluetoothRequest(
                BluetoothRequest.TYPE.Notification, device, BleCharacteristics.response,
                { notifying = true }, BluetoothRequest.NOTIFY.ENABLE.value
            )
        )
        idle()
        assertTrue(device.isConnected && notifying)
        return device
    }

    private fun loggedIn() = connect().also {
        send(it, BlissCommands.createPassword("xxxxxx"))
        send(it, BlissCommands.login("xxxxxx"))
    }

    @Test
    fun scanFindsTheBlindWithItsFirmware() {
        val found = mutableListOf<Device>()
        val scanManager = ScanManager(context)
        scanManager.setFilters(listOf(mac)) // as Home scans for its blinds
        scanManager.startScan(object : ScanCallback {
            override fun onDeviceFound(device: Device) { found.add(device) }
            override fun onScanFinished() {}
            override fun onError(code: Int) {}
        })
        assertEquals(listOf(Triple("HD1000", "12ab34", "7")), found.map { Triple(it.name, it.firmwareCode, it.firmwareVersion) })
    }

    @Test
    fun finishingAScanThatNeverStartedIsHarmless() {
        ScanManager(context).finishScanning()
    }

    @Test
    fun loginTakesOnlyTheCreatedPassword() {
        val device = connect()
        send(device, BlissCommands.createPassword("xxxxxx"))
        send(device, BlissCommands.login("yyyyyy"))
        send(device, BlissCommands.readStatus) // not answered while logged out
        send(device, BlissCommands.login("xxxxxx"))
        // Create answers D9 and each login answers D4; the good login adds a D1 status, and
        // readStatus while logged out gets no reply at all.
        assertEquals(listOf(0xD9, 0xD4, 0xD4, 0xD1), types())
        // Byte 6 of the two login replies: 0 for yyyyyy, 1 for xxxxxx.
        assertEquals(listOf(0, 1), listOf(replies[1][6].toInt(), replies[2][6].toInt()))
    }

    @Test
    fun moveDownThenStatusShowsTheNewPosition() {
        val device = loggedIn()
        val before = replies.last().getShortValue(7)
        send(device, BlissCommands.rollerDown)
        send(device, BlissCommands.readStatus)
        assertTrue(before > 0)
        assertEquals(listOf(0xD2, 0xD1), types().takeLast(2))
        // A full travel down clamps at the lower limit, step 100, which is position 0.
        assertEquals(0, replies.last().getShortValue(7))
    }

    @Test
    fun timerIsWrittenListedAndDeleted() {
        val device = loggedIn()
        send(device, BlissCommands.writeTimer(3, 0b0011111, 7, 30, 0, 1000f))
        send(device, BlissCommands.timerData)
        // Count 1, slot 3, then the six stored bytes: 0b0011111, 7, 30, 0 as passed, and 1000 as
        // the big-endian pair 3, 0xE8 (3 × 256 + 232 = 1000).
        assertEquals(listOf(5, 1, 3, 0b0011111, 7, 30, 0, 3, 0xE8), replies.last().drop(4).map { it.toInt() and 0xFF })
        send(device, BlissCommands.deleteTimer(3))
        send(device, BlissCommands.timerData)
        assertEquals(listOf(0xD7, 0x05, 0xD8, 0x05), types().takeLast(4))
        // Byte 5 of the last list reply is the number of timers, now 0.
        assertEquals(0, replies.last()[5].toInt())
    }

    @Test
    fun writeWhileDisconnectedReportsTheError() {
        val device = connect()
        var error: Int? = null
        device.onError { error = it }
        manager.disconnect(device)
        idle()
        send(device, BlissCommands.readStatus)
        assertFalse(device.isConnected)
        assertEquals(ConnectionManager.ERROR_NOT_CONNECTED, error)
    }
}
