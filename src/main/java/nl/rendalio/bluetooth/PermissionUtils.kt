package nl.rendalio.bluetooth

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionUtils {
    /** True when any of [permissions] is not granted yet, i.e. one must still be asked for. */
    fun requirePermission(context: Context, vararg permissions: String): Boolean =
        permissions.any {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
}
