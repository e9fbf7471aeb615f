package nl.rendalio.bluetooth

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

class LocationHelper {
    /** Whether location services are on; BLE scans need them below Android 12. */
    fun isLocationEnabled(activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}
