package nl.rendalio.bluetooth.scan

import nl.rendalio.bluetooth.Device

/** What ScanManager reports: each new blind, the end of a scan, and a failed scan's error code. */
interface ScanCallback {
    fun onDeviceFound(device: Device)
    fun onScanFinished()
    fun onError(code: Int)
}
