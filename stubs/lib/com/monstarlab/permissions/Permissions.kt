// Stand-in for the permissions helper library (com.monstarlab.permissions), which no registry
// serves: only the members the app calls, written from its callers.
package com.monstarlab.permissions

import android.Manifest
import android.os.Build

/** The runtime permissions a BLE scan and connection need on this Android version. */
fun getBluetoothPermissions(): List<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
