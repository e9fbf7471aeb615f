/*
 * Gates Bluetooth use in two steps driven by activity callbacks. onCreate or
 * onRequestPermissionsResult leads to enableBluetooth, which either finishes at once or waits for
 * the system enable dialog to come back in onActivityResult. Each branch ends in done.
 */
package nl.rendalio.bluetooth

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import com.monstarlab.permissions.getBluetoothPermissions

/**
 * Asks for the Bluetooth permissions, then for Bluetooth to be turned on, and finishes with
 * RESULT_OK when both are given, else RESULT_CANCELED.
 */
class PermissionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps only the permissions still ungranted; with none left, the permission dialog is
        // skipped.
        val missing = getBluetoothPermissions().filter {
            PermissionUtils().requirePermission(this, it)
        }
        if (missing.isEmpty()) enableBluetooth() else requestPermissions(missing.toTypedArray(), PERMISSIONS)
    }

    override fun onRequestPermissionsResult(code: Int, permissions: Array<String>, results: IntArray) {
        super.onRequestPermissionsResult(code, permissions, results)
        // Re-checks every permission instead of reading results, so one refusal cancels: granting
        // two of three still gives RESULT_CANCELED.
        if (PermissionUtils().requirePermission(this, *getBluetoothPermissions().toTypedArray())) {
            done(false)
        } else {
            enableBluetooth()
        }
    }

    private fun enableBluetooth() {
        if (BluetoothHelper().isBluetoothEnabled()) {
            done(true)
        } else {
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), ENABLE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The dialog's resultCode is not used; the adapter's state decides.
        done(BluetoothHelper().isBluetoothEnabled())
    }

    private fun done(ok: Boolean) {
        setResult(if (ok) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    private companion object {
        const val PERMISSIONS = 1
        const val ENABLE = 2
    }
}
