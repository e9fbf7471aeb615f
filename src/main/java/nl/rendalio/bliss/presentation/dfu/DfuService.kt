package nl.rendalio.bliss.presentation.dfu

import android.app.Activity
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsActivityCompose
import no.nordicsemi.android.dfu.DfuBaseService

/**
 * The Nordic DFU service the firmware update screen starts (declared in the manifest). Its notification leads back to
 * the settings, where the firmware update runs.
 */
class DfuService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity> = SettingsActivityCompose::class.java
}
