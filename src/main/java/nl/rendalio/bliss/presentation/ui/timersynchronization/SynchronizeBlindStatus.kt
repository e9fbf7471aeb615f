package nl.rendalio.bliss.presentation.ui.timersynchronization

import androidx.annotation.DrawableRes
import nl.rendalio.bliss.presentation.R

/**
 * Where a blind is in a timer synchronisation or firmware update, with the icon its row shows.
 */
enum class SynchronizeBlindStatus(@DrawableRes val icon: Int) {
    WAITING(R.drawable.ic_spinner),
    CONNECTING(R.drawable.ic_spinner),
    CONNECTION_ERROR(R.drawable.ic_sync_error_optional),
    SYNCHRONIZING(R.drawable.ic_spinner),
    SUCCESS(R.drawable.ic_sync_success),
    ERROR(R.drawable.ic_sync_error),
    BATTERY_LOW(R.drawable.ic_bat_empty),
}
