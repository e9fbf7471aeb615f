package nl.rendalio.bliss.presentation.ui.profile

import android.app.Activity
import android.content.pm.PackageManager

import timber.log.Timber

fun makeVersionString(activity: Activity): String {
    var versionString = ""
    // Set before the lookup, so a NameNotFoundException still returns plain "Version".
    return try {
        versionString = "Version"
        val packageInfo = activity.packageManager?.getPackageInfo(activity.packageName,0)
        val name = packageInfo?.versionName
        val code = packageInfo?.versionCode
        versionString += " $name"

        // Staging builds also show the version code
        if (packageInfo?.packageName?.endsWith("staging") == true) {
            // For example, "Version 2.1.0 (57)".
            versionString += " ($code)"
        }
        versionString
    } catch (ex: PackageManager.NameNotFoundException) {
        Timber.e(ex)
        versionString
    }
}
