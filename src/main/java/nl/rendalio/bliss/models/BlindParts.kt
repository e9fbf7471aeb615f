package nl.rendalio.bliss.models

import java.io.Serializable

enum class BarType { TOP, BOTTOM, TILT }

enum class BlindSpeedType { TIMER, MANUAL }

/** The ordinal is the speed's byte in the blind's DA reply and in its speed commands. */
enum class BlindSpeedOptions {
    SLOW, COMFORT, FAST;

    val manualCommand: ByteArray
        get() = BlissCommands.setSpeed(false, ordinal)

    val timerCommand: ByteArray
        get() = BlissCommands.setSpeed(true, ordinal)
}

data class BlindSpeed(
    var manual: BlindSpeedOptions? = null,
    var timer: BlindSpeedOptions? = null
) : Serializable

/** level runs from 0 to 1, like a scene position. */
data class FavoritePosition(val type: BarType, val level: Float) : Serializable

data class BlindSoftwareVersion(
    var currentFirmwareVersion: String? = null,
    var currentFirmwareCode: String? = null,
    val latestFirmwareVersion: String? = null,
    val latestFirmwareCode: String? = null,
    val isForceUpdate: Boolean = false,
    /** Where the firmware zip of the latest version is downloaded from. */
    val url: String? = null,
    val uid: String? = null,
    val imageVersion: String? = null,
    val minor: String? = null,
    val envKey: String? = null,
    val autoUpdateReady: Boolean = false,
    val scheduledTime: String? = null
) : Serializable

/** One blind's battery state as read over BLE: status 0 = full, 1 = low, 2 = empty. */
data class BlindBattery(val id: String, val status: Int) : Serializable
