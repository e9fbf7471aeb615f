package nl.rendalio.bluetooth.connection

import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID
import nl.rendalio.bluetooth.Device

/**
 * One GATT operation for [ConnectionManager.request]: [TYPE.Write] writes [value] to
 * [characteristic]; [TYPE.Notification] writes [value] (e.g. [NOTIFY.ENABLE]) to the
 * characteristic's client configuration descriptor. [callback] runs once the blind has taken it.
 */
class BluetoothRequest(
    val type: TYPE,
    val device: Device,
    val characteristic: UUID,
    val callback: () -> Unit,
    val value: ByteArray
) {
    enum class TYPE { Write, Notification }

    enum class NOTIFY(val value: ByteArray) {
        ENABLE(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
    }
}
