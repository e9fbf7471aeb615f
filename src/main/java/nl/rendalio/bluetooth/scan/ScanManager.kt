/*
 * Runs a Bluetooth LE scan for blind devices and reports each new one to an app-side ScanCallback.
 * startScan stores that listener, starts the system scanner with the current filters, registers an
 * adapter-state receiver and arms an eight-second timeout that stops the scan and calls
 * onScanFinished. Results arrive in onScanResult, which drops names not fitting the brand's
 * pattern, reports each device once per session, and reads firmware code and version from the
 * manufacturer data before calling onDeviceFound. setFilters must run before startScan to take
 * effect, and finishScanning removes the receiver and clears the device lists.
 */
package nl.rendalio.bluetooth.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler

import com.monstarlab.permissions.getBluetoothPermissions

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.LinkedList

import nl.rendalio.bluetooth.Device
import nl.rendalio.bluetooth.PermissionUtils
import nl.rendalio.bluetooth.branding.Brand

import timber.log.Timber

/**
 * The class is itself the platform scan callback, so the scanner calls onScanResult and
 * onScanFailed on this object; the callback field is the app's listener, a separate type.
 */
class ScanManager(@ApplicationContext val context: Context) : android.bluetooth.le.ScanCallback() {
    /**
     * Set by startScan; the timeout, the receiver and the result handlers only run after
     * startScan, so it is set before they read it.
     */
    private lateinit var callback: nl.rendalio.bluetooth.scan.ScanCallback
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val scanSettings =
        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
    private val scanFilters = ArrayList<ScanFilter>()

    /**
     * Devices reported in the current session; startScan clears it, so a device can be reported
     * again in a new session.
     */
    private val unknownDevices = LinkedList<BluetoothDevice>()
    private val knownDevices = LinkedList<BluetoothDevice>()

    private val timeoutHandler = Handler()
    var isScanning = false
    private var receiverRegistered = false

    var enableLogging = false

    val blissMacRegex = Regex("^HD\\d{4}$") //Expected device name format for Bliss devices
    val tuissMacRegex = Regex("^TS\\d{4}$") //Expected device name format for Tuiss devices

    // next couple of lines tell app to look for devices with these addresses
    // any device that does not have them in its ads will not be found

    fun setFilters(macAddresses: List<String> = emptyList()) {
        // Addresses are uppercased because the platform accepts only the upper-case colon form. An
        // empty list leaves no filters, so every device is reported, and the new filters only
        // apply at the next startScan.
        val filters = macAddresses.map {
            ScanFilter.Builder().setDeviceAddress(it.uppercase()).build()
        }
        this.scanFilters.clear()
        this.scanFilters.addAll(filters)
    }

    fun startScan(callback: nl.rendalio.bluetooth.scan.ScanCallback) {
        this.callback = callback
        Timber.i("this is the callback: " + callback)

        unknownDevices.clear()

        if (this.bluetoothAdapter?.bluetoothLeScanner != null) {
            val hasPermission = PermissionUtils().requirePermission(
                context,
                *getBluetoothPermissions().toTypedArray()
            )
            if (hasPermission) {
                return
            }
            bluetoothAdapter.bluetoothLeScanner?.startScan(scanFilters, scanSettings, this)
        }

        // Registered once and kept across scans until finishScanning, so repeated startScan calls
        // do not register it twice.
        if (!receiverRegistered) {
            context.registerReceiver(adapterReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            receiverRegistered = true
        }

        // Set even when no LE scanner is available, so the timeout still fires and onScanFinished
        // is still reported.
        isScanning = true

        // Clearing pending messages first makes a repeated startScan restart the 8000 ms window
        // instead of queuing a second finish.
        timeoutHandler.removeCallbacksAndMessages(null)
        timeoutHandler.postDelayed({
            stopScanning()
            if (enableLogging) {
                Timber.v("Scan done, found ${unknownDevices.size} devices")
            }
            callback.onScanFinished()

        }, 8000L)
    }

    /**
     * Does nothing unless a scan is running; cancelling the timeout here keeps onScanFinished from
     * firing after a manual stop.
     */
    fun stopScanning() {
        if (isScanning) {
            this.timeoutHandler.removeCallbacksAndMessages(null)

            if (this.bluetoothAdapter?.bluetoothLeScanner != null) {
                val hasPermission = PermissionUtils().requirePermission(
                    context,
                    *getBluetoothPermissions().toTypedArray()
                )
                if (hasPermission) {
                    return
                }
                bluetoothAdapter.bluetoothLeScanner?.stopScan(this)
            }


            isScanning = false
        }
    }

    /**
     * Unregisters the receiver so adapter changes no longer restart scans, then stops and forgets
     * all devices; the next startScan registers the receiver again.
     */
    fun finishScanning() {
        if (receiverRegistered) {
            context.unregisterReceiver(adapterReceiver)
            receiverRegistered = false
        }
        stopScanning()
        unknownDevices.clear()
        knownDevices.clear()
    }

    /**
     * Only turns the adapter off; if the receiver is still registered, the scan restarts once the
     * adapter later broadcasts STATE_ON.
     */
    fun restartAdapter() {
        if (enableLogging) {
            Timber.w("Attempting restart of BT adapter")
        }
        stopScanning()
        val hasPermission = PermissionUtils().requirePermission(
            context,
            *getBluetoothPermissions().toTypedArray()
        )
        if (hasPermission) {
            return
        }
        bluetoothAdapter?.disable()
    }

    /**
     * Restarts the scan with the last listener when the adapter reports STATE_ON and is enabled;
     * all other states are ignored.
     */
    private val adapterReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (enableLogging) {
                Timber.w("Received broadcast: ${intent?.action} ${intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)}")
            }
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state =
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        BluetoothAdapter.STATE_ON -> {
                            if (bluetoothAdapter?.isEnabled == true) {
                                startScan(callback)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)

        if (enableLogging) {
            Timber.d("device " + result?.scanRecord?.deviceName)
        }

        // Only the advertised name is matched: BLISS needs HD plus four digits and TUISS needs TS
        // plus four, so HD0123 passes while HD123 fails; BLINDS247 has no name check.
        val scanRecord = result?.scanRecord?.deviceName
        // return from callback in unwanted devices
        if (result == null || result.device.name == null || scanRecord == null ||
            Brand.currentBrand == Brand.BLISS && scanRecord.matches(blissMacRegex) == false ||
            Brand.currentBrand == Brand.TUISS && scanRecord.matches(tuissMacRegex) == false
        ) return

        val info = StringBuilder()

        var manufacturerData = byteArrayOf()

        if (result.device == null) {
            if (enableLogging) {
                Timber.e("Invalid device: $info")
            }
            return
        }

        info.append("${result.device.name ?: "NoName"} - ${result.device.address}")

        val hasPermission = PermissionUtils().requirePermission(
            context,
            *getBluetoothPermissions().toTypedArray()
        )
        if (hasPermission) {
            return
        }

        info.append("\n\tClass: ${result.device.bluetoothClass}")
        info.append("\n\tType: ${result.device.type}")

        val record = result.scanRecord

        // Null only when there is no scan record; otherwise the value is non-null, and the branch
        // also fills info with a hex dump and service list for logging.
        val validScanRecord = if (record == null) {
            null
        } else {
            info.append("\n\tBytes:")
            for (recordByte in record.bytes) {
                val hexString = String.format("0x%x", recordByte)
                info.append(" $hexString")
            }

            if (record.manufacturerSpecificData == null) {
                if (enableLogging) {
                    Timber.w("Invalid manufacturer data: $info")
                }
                return
            }

            // With several manufacturer entries, manufacturerData ends up holding the data of the
            // last one.
            for (i in 0..record.manufacturerSpecificData.size() - 1) {
                val manufacturerCode = record.manufacturerSpecificData.keyAt(i)
                manufacturerData = record.manufacturerSpecificData.get(manufacturerCode)
                info.append("\n\tManufacturer data: $manufacturerCode:")
            }

            if (record.serviceUuids == null || record.serviceUuids.isEmpty()) {
                info.append("\n\tNo Services published")
            } else {
                info.append("\n\tServices:")
                for (service in record.serviceUuids) {
                    val serviceData = record.getServiceData(service)
                    if (serviceData == null || serviceData.isEmpty()) {
                        info.append("\n\t\tService: ${service.uuid} - No data!")
                    } else {
                        info.append("\n\t\tService: ${service.uuid} - Data: ")
                        serviceData.forEach {
                            info.append(it.toString())
                        }
                    }
                }
            }
        }

        if (validScanRecord == null) {
            if (enableLogging) {
                Timber.e("Invalid scanrecord: $info")
            }
            return
        } else {
            // Matching uses BluetoothDevice equality, so a device that keeps advertising is
            // reported once per session.
            if (unknownDevices.contains(result.device) || knownDevices.contains(result.device)) {
                if (enableLogging) {
                    Timber.d("Already found: $info")
                }
            } else {
                unknownDevices.add(result.device)
                if (enableLogging) {
                    Timber.d("New discovery: $info")
                }
                // A parse error, such as manufacturer data that is too short, is swallowed here;
                // the device stays in unknownDevices but never reaches the listener.
                try {
                    //add firmware code and firmware version
                    val firmwareCode = readFirmwareCode(manufacturerData)
                    val firmwareVersion = readFirmwareVersion(manufacturerData)

                    val device = result.device
                    callback.onDeviceFound(Device(device, firmwareCode, firmwareVersion))
                } catch (_: Exception) {

                }
            }

            if (enableLogging) {
                Timber.d("device $info")
            }
        }
    }

    // read manufacturer data (firmware data) and reduce it to firmware code
    private fun readFirmwareCode(manufacturerData: ByteArray): String {
        // Each byte becomes a space and two hex digits, so splitting on spaces gives an empty
        // first element and byte i at index i+1. subList(7, 10) therefore takes bytes 6 to 8, so
        // 0x0a 0x1b 0x2c there gives "0a1b2c". Fewer than nine bytes makes subList throw.
        val info = StringBuilder()
        for (recordByte in manufacturerData) {
            val hexString = String.format("%02x", recordByte)
            info.append(" $hexString")
        }

        var list = info.split(" ")

        val btSubList = list.subList(7, 10)
        return btSubList.joinToString("")
    }

    // read manufacturer data (firmware data) and reduce it to firmware version
    private fun readFirmwareVersion(manufacturerData: ByteArray): String {

        // Byte 9 as a signed decimal, so 0x0c gives "12" and 0x85 gives "-123"; data shorter than
        // ten bytes throws, which the caller catches.
        return manufacturerData[9].toString()
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        if (enableLogging)
            Timber.e("ScanFailed: ${ScanFailErrorCodes().getErrorMsg(errorCode)}")

        // Only a registration failure stops the scan here; every error code is still passed to the
        // listener.
        if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            stopScanning()
        }

        callback.onError(errorCode)
    }

}
