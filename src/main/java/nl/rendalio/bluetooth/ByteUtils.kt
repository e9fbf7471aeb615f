package nl.rendalio.bluetooth

import kotlin.math.roundToInt

/** Formats BLE frames for logs and for the replies the app matches as text. */
class ByteUtils {
    /** `[FF 01 02 03 DC 16 17 04 16 01]`: two uppercase hex digits a byte, in brackets. */
    fun toHexString(bytes: ByteArray): String =
        bytes.joinToString(" ", "[", "]") { String.format("%02X", it) }
}

/** The unsigned big-endian 16-bit value at [offset], e.g. `03 E8` gives 1000. */
fun ByteArray.getShortValue(offset: Int): Int =
    ((this[offset].toInt() and 0xFF) shl 8) or (this[offset + 1].toInt() and 0xFF)

/** A position or level as the two big-endian bytes the blinds take, rounded to the nearest step, e.g. 1000f gives `03 E8`. */
fun getBytes(value: Float): ByteArray {
    val v = value.roundToInt()
    return byteArrayOf((v shr 8).toByte(), v.toByte())
}
