/*
 * Keeps GATT links keyed by device address and serializes writes across all of them. Public calls
 * and GATT callbacks are all reposted to one main-looper handler, so gatts, devices, queue and
 * current change only there. connect opens a GATT whose callback discovers services and then marks
 * the Device connected. request queues work that next starts until one request is in flight; the
 * write callback's finish reports it and starts the next, while a lost link goes to disconnected.
 */
package nl.rendalio.bluetooth.connection

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import nl.rendalio.bluetooth.Device

/**
 * The GATT connections to the blinds, one per address. A device counts as connected once its
 * services are discovered. Requests of all devices go through one queue, one at a time: the next
 * starts when the blind has acknowledged the current one. Everything runs on the main thread, and
 * so do the device's listeners: notifications go to its response listeners, a request that cannot
 * be done to its error listener (with [ERROR_NOT_CONNECTED], [ERROR_NO_CHARACTERISTIC] or the GATT
 * status).
 */
class ConnectionManager(@ApplicationContext private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The open GATT per address. isCurrent also checks against it to ignore callbacks from a GATT
     * that was closed or replaced.
     */
    private val gatts = HashMap<String, BluetoothGatt>()
    /**
     * The last Device passed to connect per address; close leaves it in place, so a later connect
     * can compare against it.
     */
    private val devices = HashMap<String, Device>()
    private val queue = ArrayDeque<BluetoothRequest>()
    /**
     * The request waiting for its write callback; while it is set, next starts nothing else.
     */
    private var current: BluetoothRequest? = null

    fun connect(device: Device) {
        handler.post {
            val address = device.bluetoothDevice.address
            // put returns the earlier Device for this address. If that GATT already has its
            // services, the new Device is told at once; a GATT still connecting reports to the new
            // Device when discovery ends.
            val known = devices.put(address, device)
            if (gatts[address] == null) {
                gatts[address] = device.bluetoothDevice.connectGatt(
                    context, false, callback, BluetoothDevice.TRANSPORT_LE
                )
            } else if (known?.isConnected == true) {
                // Already connected: the caller is told again, so it can set up its session anew.
                device.setConnected(true)
            }
        }
    }

    fun disconnect(device: Device) {
        handler.post {
            val address = device.bluetoothDevice.address
            // A connection still being made is dropped at once; a live one reports its end.
            if (devices[address]?.isConnected == true) gatts[address]?.disconnect() else gatts.remove(address)?.close()
        }
    }

    /** Closes every connection and drops the requests not yet done. */
    fun close() {
        handler.post {
            // Devices are picked before the map is cleared so they can be told afterwards; only
            // those marked connected get setConnected(false).
            val closed = gatts.keys.mapNotNull { devices[it] }
            gatts.values.forEach { it.close() }
            gatts.clear()
            queue.clear()
            current = null
            closed.filter { it.isConnected }.forEach { it.setConnected(false) }
        }
    }

    fun request(request: BluetoothRequest) {
        handler.post {
            queue.addLast(request)
            next()
        }
    }

    private fun next() {
        // Loops past requests that fail at once, so one bad request does not stall the queue: with
        // [A, B] where A's blind is not connected, A gets error(-1) and B starts.
        while (current == null) {
            val request = queue.removeFirstOrNull() ?: return
            val address = request.device.bluetoothDevice.address
            val gatt = gatts[address]
            // Searches every discovered service; the first one holding the UUID wins.
            val characteristic = gatt?.services?.firstNotNullOfOrNull {
                it.getCharacteristic(request.characteristic)
            }
            val status = when {
                // A GATT whose services are not yet discovered also counts as not connected.
                gatt == null || devices[address]?.isConnected != true -> ERROR_NOT_CONNECTED
                characteristic == null -> ERROR_NO_CHARACTERISTIC
                else -> start(gatt, characteristic, request)
            }
            if (status == BluetoothGatt.GATT_SUCCESS) current = request else request.device.error(status)
        }
    }

    @Suppress("DEPRECATION")
    private fun start(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, request: BluetoothRequest): Int {
        // From Android 13 the calls return a status code; older ones return a Boolean, mapped here
        // to GATT_SUCCESS or GATT_FAILURE so next handles both alike.
        val newApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        return when (request.type) {
            BluetoothRequest.TYPE.Write -> if (newApi) {
                gatt.writeCharacteristic(characteristic, request.value, characteristic.writeType)
            } else {
                characteristic.value = request.value
                if (gatt.writeCharacteristic(characteristic)) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE
            }
            BluetoothRequest.TYPE.Notification -> {
                val descriptor = characteristic.getDescriptor(CLIENT_CONFIGURATION)
                // Notifications must be switched on locally and the descriptor must exist before
                // its value is written; if either fails, the result is GATT_FAILURE and nothing is
                // sent.
                if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                    BluetoothGatt.GATT_FAILURE
                } else if (newApi) {
                    gatt.writeDescriptor(descriptor, request.value)
                } else {
                    descriptor.value = request.value
                    if (gatt.writeDescriptor(descriptor)) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE
                }
            }
        }
    }

    private fun finish(status: Int) {
        // A write callback with no request in flight is ignored.
        val request = current ?: return
        current = null
        if (status == BluetoothGatt.GATT_SUCCESS) request.callback() else request.device.error(status)
        next()
    }

    private fun disconnected(gatt: BluetoothGatt) {
        val address = gatt.device.address
        // The GATT is removed before anything else, so isCurrent rejects its later callbacks.
        gatts.remove(address)
        gatt.close()
        val dropped = queue.filter { it.device.bluetoothDevice.address == address }
        queue.removeAll(dropped)
        val inFlight = current?.takeIf { it.device.bluetoothDevice.address == address }
        // current is cleared before the errors are sent, so next can start another device's
        // request afterwards.
        if (inFlight != null) current = null
        inFlight?.device?.error(ERROR_NOT_CONNECTED)
        dropped.forEach { it.device.error(ERROR_NOT_CONNECTED) }
        devices[address]?.setConnected(false)
        next()
    }

    private fun isCurrent(gatt: BluetoothGatt) = gatts[gatt.device.address] === gatt

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            handler.post {
                // Skips callbacks of a GATT that disconnect or close has already dropped.
                if (!isCurrent(gatt)) return@post
                // Any state other than connected is handled as a lost link.
                if (newState == BluetoothProfile.STATE_CONNECTED) gatt.discoverServices() else disconnected(gatt)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            handler.post {
                if (!isCurrent(gatt)) return@post
                // Failed discovery is handled like a lost link.
                if (status == BluetoothGatt.GATT_SUCCESS) devices[gatt.device.address]?.setConnected(true) else disconnected(gatt)
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            handler.post { finish(status) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            handler.post { finish(status) }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            handler.post { devices[gatt.device.address]?.response(value) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Copied before posting, since the characteristic object's value can change before the
            // posted block runs.
            @Suppress("DEPRECATION") val value = characteristic.value.clone()
            handler.post { devices[gatt.device.address]?.response(value) }
        }
    }

    companion object {
        const val ERROR_NOT_CONNECTED = -1
        const val ERROR_NO_CHARACTERISTIC = -2
        /**
         * The standard Bluetooth Client Characteristic Configuration descriptor, written to switch
         * notifications on.
         */
        val CLIENT_CONFIGURATION: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
