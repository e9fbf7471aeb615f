// Stand-in for a blind (a BLE motor), for tests and the start: it plugs into Robolectric's
// Bluetooth shadows (an advert for the LE scanner, a GATT service the app connects to), keeps the
// blind's state and answers each BlissCommands command with the reply the app parses, computed
// from that state. The protocol is the one written down in BlissCommands.
package nl.rendalio.stubs.blind

import android.app.Application
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.zip.CRC32
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.presentation.util.BleCharacteristics
import nl.rendalio.bluetooth.connection.ConnectionManager
import nl.rendalio.bluetooth.getShortValue
import no.nordicsemi.android.dfu.DfuBaseService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StandInBlind(val mac: String, val motorType: MotorType, var firmwareVersion: Int, var firmwareCode: String) {
    // Bars: 0 the top (main) bar, 1 the bottom bar. Positions are motor steps 0..TRAVEL; the app
    // sees them as 0 (closed) .. 1000 (open) between the bar's lower and upper limit.
    val steps = intArrayOf(TRAVEL / 2, 0)
    val limits = arrayOf(intArrayOf(100, 1100), intArrayOf(100, 1100))
    var limitsSet = true
    var tilt = 0 // 0..1000
    var reversed = false
    var password: String? = null
    var remotePaired = false
    var battery = BATTERY_NORMAL
    var speedManual = 1
    var speedTimer = 1
    var favouriteTop: Int? = null // percent
    var favouriteBottom: Int? = null // percent: the bottom bar, or the tilt on a single-bar blind
    val timers = arrayOfNulls<ByteArray>(TIMER_SLOTS + 1) // slot 1..16: days h m s positions
    var clock: ByteArray? = null // y-2000 m d h m s weekday
    var productId = 1
    var modelId = 0
    var maxLimitId = 1
    var customerId = 1
    var appId = 1
    var firmwareUpdateActive = false
    /** Set by [BlissCommands.startLimitMode]: 1 the lower limit is next to save, 2 the upper. */
    var limitMode = 0
    /** The bar and limit (0 lower, 1 upper) that limit adjustment mode works on, if any. */
    var adjusting: Pair<Int, Int>? = null
    var loggedIn = false

    private val secondGeneration get() = motorType.getGeneration() == MotorTypeGeneration.SECOND
    private val doubleServo get() = motorType == MotorType.HD3800 && productId !in 1..2
    private val main = Handler(Looper.getMainLooper())

    /** The bar's position as the app sees it, 0..1000. */
    fun position(bar: Int): Int {
        val (low, high) = limits[bar].let { it[0] to it[1] }
        return ((steps[bar] - low) * 1000 / (high - low)).coerceIn(0, 1000)
    }

    private fun moveTo(bar: Int, position: Int) {
        val (low, high) = limits[bar].let { it[0] to it[1] }
        steps[bar] = low + position.coerceIn(0, 1000) * (high - low) / 1000
    }

    /** Up (+1) or down (-1) by [size] steps, within the limits unless they are being set. */
    private fun step(bar: Int, direction: Int, size: Int) {
        val free = limitMode != 0 || adjusting != null
        val low = if (free) 0 else limits[bar][0]
        val high = if (free) TRAVEL else limits[bar][1]
        steps[bar] = (steps[bar] + (if (reversed) -direction else direction) * size).coerceIn(low, high)
    }

    private fun travel(bar: Int, direction: Int) = step(bar, direction, if (limitMode != 0 || adjusting != null) 100 else TRAVEL)

    private fun status(type: Int): ByteArray {
        val info = (if (reversed) 1 else 0) or (if (limitsSet) 2 else 0) or (if (remotePaired) 4 else 0) or (battery shl 3)
        return reply(type, info, position(0) / 10) + short(position(0)) + short(position(1)) + (tilt / 10).toByte()
    }

    private fun save() {
        val adjusted = adjusting
        when {
            adjusted != null -> {
                limits[adjusted.first][adjusted.second] = steps[adjusted.first]
                adjusting = null
            }
            limitMode == 1 -> {
                limits[0][0] = steps[0]
                limitMode = 2
            }
            limitMode == 2 -> {
                limits[0][1] = steps[0]
                limits[0].sort()
                if (limits[0][0] == limits[0][1]) limits[0][1] = limits[0][0] + 1
                limitMode = 0
                limitsSet = true
            }
        }
    }

    /** The replies (each with the `FF 01 02 03` header) to one frame written by the app. */
    fun answer(frame: ByteArray): List<ByteArray> {
        if (frame.size < 5 || !frame.copyOfRange(0, 4).contentEquals(BlissCommands.HEADER)) return emptyList()
        val data = frame.copyOfRange(5, frame.size)
        val text = String(data)
        when (frame[4].toInt() and 0xFF) {
            BlissCommands.CREATE_PASSWORD -> {
                val created = password == null
                if (created) password = text
                return listOf(reply(0xD9, if (created) 1 else 0))
            }
            BlissCommands.LOGIN -> {
                loggedIn = password != null && password == text
                return if (loggedIn) listOf(reply(0xD4, 0, 1), status(0xD1)) else listOf(reply(0xD4, 0, 0))
            }
        }
        if (!loggedIn) return emptyList()
        val cmd = frame[4]
        fun eq(command: ByteArray) = cmd == command[4]
        val moved = when {
            eq(BlissCommands.rollerUp) -> travel(0, 1)
            eq(BlissCommands.rollerDown) -> travel(0, -1)
            eq(BlissCommands.rollerFineUp) -> step(0, 1, FINE)
            eq(BlissCommands.rollerFineDown) -> step(0, -1, FINE)
            eq(BlissCommands.bottomBarUp) -> travel(1, 1)
            eq(BlissCommands.bottomBarDown) -> travel(1, -1)
            eq(BlissCommands.bottomBarFineUp) -> step(1, 1, FINE)
            eq(BlissCommands.bottomBarFineDown) -> step(1, -1, FINE)
            eq(BlissCommands.gotoPrefix) -> moveTo(0, data.getShortValue(0))
            eq(BlissCommands.bottomToPosition) -> moveTo(1, data.getShortValue(0))
            eq(BlissCommands.moveBothBars) -> moveTo(0, data.getShortValue(0)).also { moveTo(1, data.getShortValue(2)) }
            eq(BlissCommands.tiltPrefix) -> { tilt = data.getShortValue(0).coerceIn(0, 1000) }
            eq(BlissCommands.rollerStop) || eq(BlissCommands.speed100) || eq(BlissCommands.heartbeat) -> Unit
            eq(BlissCommands.reverse) -> { reversed = !reversed }
            eq(BlissCommands.saveSettings) -> save()
            eq(BlissCommands.startLimitMode) -> { limitMode = 1; limitsSet = false }
            else -> null
        }
        if (moved != null) return listOf(status(0xD2))
        val adjust = listOf(
            BlissCommands.enterLowerLimitAdjustmentMode, BlissCommands.enterUpperLimitAdjustmentMode,
            BlissCommands.bottomBarLowerLimitAdjustmentMode, BlissCommands.bottomBarUpperLimitAdjustmentMode
        ).indexOfFirst { eq(it) }
        if (adjust >= 0) {
            adjusting = (adjust / 2) to (adjust % 2)
            return listOf(reply(0xDE, adjust))
        }
        // Pairing: the status as the blind enters pairing mode, then `61 02` once the remote has paired.
        if (eq(BlissCommands.pairRemote)) {
            remotePaired = true
            return listOf(status(0xD2), reply(0x61, 2))
        }
        return listOf(
            when {
                eq(BlissCommands.readStatus) -> status(if (secondGeneration) 0xD1 else 0xD2)
                eq(BlissCommands.exitLimit) -> { adjusting = null; limitMode = 0; reply(0xD6, 1) }
                eq(BlissCommands.gen2SpeedStatus) -> speeds()
                eq(BlissCommands.gen2FavoritePositionStatus) -> favourites()
                eq(BlissCommands.gen2DeleteFavoritePosition) -> { favouriteTop = null; favouriteBottom = null; favourites() }
                eq(BlissCommands.timerData) -> timerList()
                eq(BlissCommands.deleteRemote) -> { remotePaired = false; reply(0xA1, 1) }
                eq(BlissCommands.reset) -> { resetToFactory(); reply(0xD5, 1) }
                eq(BlissCommands.idStatus) -> reply(0xDC, *listOf(productId, modelId, maxLimitId, customerId, appId).toIntArray())
                eq(BlissCommands.readFirmwareVersion) -> reply(0xDD) + firmware()
                eq(BlissCommands.activateFirmwareUpdate) -> { firmwareUpdateActive = true; reply(0xDF, 1) }
                else -> when (cmd.toInt() and 0xFF) {
                    BlissCommands.SET_SPEED -> {
                        if (data[0].toInt() == 2) speedTimer = data[1].toInt() else speedManual = data[1].toInt()
                        speeds()
                    }
                    BlissCommands.SET_CLOCK -> { clock = data; reply(0xD3, 1) }
                    BlissCommands.WRITE_TIMER -> writeTimer(data)
                    BlissCommands.DELETE_TIMER -> {
                        val index = data[0].toInt()
                        if (index in 1..TIMER_SLOTS) timers[index] = null
                        reply(0xD8, index)
                    }
                    else -> return emptyList()
                }
            }
        )
    }

    private fun speeds() = reply(0xDA, if (favouriteTop != null) 1 else 0, speedManual, speedTimer)

    private fun favourites(): ByteArray {
        val flags = (if (favouriteTop != null) 1 else 0) or (if (favouriteBottom != null && !doubleServo) 2 else 0)
        return reply(0xDB, flags, favouriteTop ?: 0, 0, 0, favouriteBottom ?: 0)
    }

    private fun recordSize() = if (doubleServo) 8 else 6 // after the index

    private fun writeTimer(data: ByteArray): ByteArray {
        val index = data[0].toInt()
        if (index !in 1..TIMER_SLOTS) return reply(0xD7, 0)
        timers[index] = data.copyOfRange(1, data.size).copyOf(recordSize())
        return reply(0xD7, index)
    }

    private fun timerList(): ByteArray {
        val slots = (1..TIMER_SLOTS).filter { timers[it] != null }
        return slots.fold(reply(0x05, slots.size)) { bytes, i -> bytes + i.toByte() + timers[i]!! }
    }

    private fun resetToFactory() {
        password = null
        remotePaired = false
        favouriteTop = null
        favouriteBottom = null
        timers.fill(null)
        loggedIn = false
    }

    /** Firmware code (3 bytes from its 6 hex digits) and version, as in the advert. */
    private fun firmware() = firmwareCode.chunked(2).map { it.toInt(16).toByte() }.toByteArray() + firmwareVersion.toByte()

    /**
     * Adds this blind's advert to the LE scanner: name = motor type, manufacturer data with the
     * firmware. Robolectric hands it to each scan started later whose filters match it; a scan with
     * an empty filter list gets none there.
     */
    fun advertise() {
        val name = motorType.name.toByteArray()
        val maker = macBytes() + firmware() // 6 + 3 + 1 bytes
        val record = byteArrayOf(2, 1, 6, (name.size + 1).toByte(), 9) + name +
            byteArrayOf((maker.size + 3).toByte(), 0xFF.toByte(), 0x59, 0x00) + maker
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
            .addScanResult(ScanResult(device(), ScanRecord.parseFromBytes(record), -50, 0L))
    }

    private fun macBytes() = mac.split(":").map { it.toInt(16).toByte() }.toByteArray()

    private fun device(): BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)

    /**
     * Runs the DFU service the app started for this blind (Robolectric records started services but
     * runs none); its worker thread then updates this blind over GATT. True once one was started.
     */
    @Suppress("UNCHECKED_CAST")
    fun takeDfu(): Boolean {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val intent = app.peekNextStartedService() ?: return false
        if (intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS) != mac) return false
        app.nextStartedService
        // Robolectric's content resolver opens no file: URI by itself; the DFU reads the zip the app downloaded.
        val zip = intent.getParcelableExtra(DfuBaseService.EXTRA_FILE_URI, Uri::class.java)!!
        shadowOf(ApplicationProvider.getApplicationContext<Application>().contentResolver)
            .registerInputStreamSupplier(zip) { File(zip.path!!).inputStream() }
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        return true
    }

    /**
     * In firmware update mode (after [BlissCommands.activateFirmwareUpdate]) a new GATT client meets
     * the blind's bootloader, a Nordic Secure DFU target: control point opcodes select, create,
     * checksum and execute a command object (the init packet) and data objects (the image, written
     * to the packet characteristic). Once the last data object (one shorter than [DFU_MAX_OBJECT])
     * is executed the blind restarts on the image, whose name carries the firmware code and version
     * ("...001000-12..."), advertises it and drops the DFU connection.
     */
    private fun attachDfu(gatt: BluetoothGatt) {
        val service = BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val controlPoint = BluetoothGattCharacteristic(
            DFU_CONTROL_POINT, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        controlPoint.addDescriptor(BluetoothGattDescriptor(ConnectionManager.CLIENT_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_WRITE))
        val packet = BluetoothGattCharacteristic(
            DFU_PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        service.addCharacteristic(controlPoint)
        service.addCharacteristic(packet)
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(controlPoint)
        val app = shadow.gattCallback
        // Per object type (1 command, 2 data): all bytes received and how many of them the current object holds.
        val received = arrayOf(ByteArrayOutputStream(), ByteArrayOutputStream(), ByteArrayOutputStream())
        val objectSize = IntArray(3)
        var selected = 1

        fun checksum(type: Int): ByteArray {
            val bytes = received[type].toByteArray()
            return int(bytes.size) + int(CRC32().apply { update(bytes) }.value.toInt())
        }

        fun control(request: ByteArray): ByteArray {
            val op = request[0].toInt()
            val ok = byteArrayOf(0x60, op.toByte(), 1)
            return when (op) {
                DFU_SELECT -> { selected = request[1].toInt(); ok + int(DFU_MAX_OBJECT) + checksum(selected) }
                DFU_CREATE -> { selected = request[1].toInt(); objectSize[selected] = 0; ok }
                DFU_RECEIPTS -> ok
                DFU_CHECKSUM -> ok + checksum(selected)
                DFU_EXECUTE -> {
                    if (selected == 2 && objectSize[2] < DFU_MAX_OBJECT) main.post { restart(String(received[2].toByteArray()), gatt) }
                    ok
                }
                else -> byteArrayOf(0x60, op.toByte(), 2)
            }
        }

        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                app.onDescriptorWrite(gatt, descriptor, status)

            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val value = characteristic.value.copyOf()
                if (characteristic.uuid == DFU_PACKET) {
                    received[selected].write(value)
                    objectSize[selected] += value.size
                    app.onCharacteristicWrite(gatt, characteristic, status)
                    return
                }
                app.onCharacteristicWrite(gatt, characteristic, status)
                val reply = control(value)
                controlPoint.value = reply
                app.onCharacteristicChanged(gatt, controlPoint, reply)
            }
        })
        main.post { gatt.connect() }
    }

    /** Leaves firmware update mode on the new image, advertises it and ends the DFU connection. */
    private fun restart(image: String, gatt: BluetoothGatt) {
        Regex("([0-9a-fA-F]{6})-(\\d+)").find(image)?.let {
            firmwareCode = it.groupValues[1]
            firmwareVersion = it.groupValues[2].toInt()
        }
        firmwareUpdateActive = false
        advertise()
        gatt.disconnect()
    }

    /** Lets the app connect: each new GATT client gets the blind's service and is connected. */
    private fun attach(gatt: BluetoothGatt) {
        if (firmwareUpdateActive) return attachDfu(gatt)
        val service = BluetoothGattService(BleCharacteristics.service, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val command = BluetoothGattCharacteristic(
            BleCharacteristics.command, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val response = BluetoothGattCharacteristic(BleCharacteristics.response, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        response.addDescriptor(BluetoothGattDescriptor(ConnectionManager.CLIENT_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(command)
        service.addCharacteristic(response)
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(response)
        val app = shadow.gattCallback
        var notifying = false
        loggedIn = false
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
                app.onConnectionStateChange(gatt, status, newState)

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                app.onDescriptorWrite(gatt, descriptor, status)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                app.onCharacteristicWrite(gatt, characteristic, status)
                val replies = answer(characteristic.value)
                main.post {
                    if (notifying) replies.forEach { app.onCharacteristicChanged(gatt, response, it) }
                }
            }
        })
        main.post { gatt.connect() }
    }

    companion object {
        const val TRAVEL = 1200
        const val FINE = 10
        const val TIMER_SLOTS = 16
        const val BATTERY_NORMAL = 0
        const val BATTERY_LOW = 2
        const val BATTERY_NONE = 3

        /**
         * Puts a blind in range: its device gets the motor type as its name, it advertises (when
         * the adapter is on) and accepts GATT connections. Call again to replace it.
         */
        fun register(mac: String, motorType: MotorType, firmwareVersion: Int, firmwareCode: String = "0a0b0c"): StandInBlind {
            val blind = StandInBlind(mac.uppercase(), motorType, firmwareVersion, firmwareCode)
            val device = shadowOf(blind.device())
            device.setName(motorType.name)
            device.setType(BluetoothDevice.DEVICE_TYPE_LE)
            device.setGattConnectionInterceptor { blind.attach(it) }
            if (BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner != null) blind.advertise()
            return blind
        }

        private fun reply(type: Int, vararg data: Int) =
            byteArrayOf(0xFF.toByte(), 0x01, 0x02, 0x03, type.toByte()) + data.map { it.toByte() }

        private fun short(value: Int) = byteArrayOf((value shr 8).toByte(), value.toByte())

        /** Little-endian, as the DFU protocol sends numbers. */
        private fun int(value: Int) = ByteArray(4) { (value shr (8 * it)).toByte() }

        private val DFU_SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
        private val DFU_CONTROL_POINT = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50")
        private val DFU_PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50")
        private const val DFU_CREATE = 1
        private const val DFU_RECEIPTS = 2
        private const val DFU_CHECKSUM = 3
        private const val DFU_EXECUTE = 4
        private const val DFU_SELECT = 6
        const val DFU_MAX_OBJECT = 4096
    }
}
