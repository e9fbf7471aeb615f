/*
 * Turns the scan-failure codes of the platform's LE scanner into fixed text; a code outside the
 * six listed falls to the else branch.
 */
package nl.rendalio.bluetooth.scan

import android.bluetooth.le.ScanCallback

/** Names the error codes of [ScanCallback.onScanFailed] for the logs. */
class ScanFailErrorCodes {
    /**
     * The else branch keeps the raw number, e.g. 99 gives Unknown error 99.
     */
    fun getErrorMsg(code: Int): String = when (code) {
        ScanCallback.SCAN_FAILED_ALREADY_STARTED -> "Scan already started"
        ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> "Application registration failed"
        ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> "Internal error"
        ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> "Feature unsupported"
        ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> "Out of hardware resources"
        ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY -> "Scanning too frequently"
        else -> "Unknown error $code"
    }
}
