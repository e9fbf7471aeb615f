// Stand-in for the permissions helper library (com.monstarlab.permissions), which no registry
// serves: only the members the app calls, written from its callers.
package com.monstarlab.permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The runtime permissions a BLE scan and connection need on this Android version. */
fun getBluetoothPermissions(): List<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

val bluetoothPermissions: List<String>
    @JvmName("bluetoothPermissionList") get() = getBluetoothPermissions()

/** Registers the request; the callback gets true when every permission asked for was granted. */
fun registerForPermissionsResult(
    activity: ComponentActivity,
    onResult: (Boolean) -> Unit
): ActivityResultLauncher<Array<String>> =
    activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        onResult(result.values.all { it })
    }

/** True when all are granted; otherwise asks for the missing ones through the launcher. */
fun checkPermissions(
    permissions: List<String>,
    activity: Activity,
    launcher: ActivityResultLauncher<Array<String>>
): Boolean {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) return true
    launcher.launch(missing.toTypedArray())
    return false
}

/** True when a missing permission may no longer be asked for, so only the app settings can grant it. */
fun permissionsDeniedPermanently(permissions: List<String>, activity: Activity): Boolean =
    permissions.any {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
