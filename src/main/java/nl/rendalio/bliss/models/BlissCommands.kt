package nl.rendalio.bliss.models

import java.util.Calendar
import nl.rendalio.bluetooth.getBytes

/**
 * The commands a blind takes on its command characteristic. Each frame is [HEADER], a command
 * byte, then its data: `03 01` for the plain ones, a 2-byte big-endian position (0 closed .. 1000
 * open, see `getBytes`) after the `*Prefix`/`*ToPosition`/[moveBothBars] ones.
 *
 * The blind answers on the response characteristic with `FF 01 02 03`, a type byte, then:
 * - `D1` (status: [readStatus] of a second-generation blind, and after each good login) and `D2`
 *   (a move, jog, save or heartbeat done; [readStatus] of a first-generation blind): info bits
 *   (0 direction, 1 limits set, 2 remote paired, 3-4 battery: 00 normal, 10 low, 11 none), top bar
 *   in percent, top bar 0..1000 (2 bytes), bottom bar 0..1000 (2 bytes), tilt in percent;
 * - `D4` login: 00, then 01 if the password was right, else 00; `D9` password created: 01 or 00;
 * - `05` timer list: count, then a record a timer: index, days (bit 0 Monday .. bit 6 Sunday),
 *   hour, minute, second, top bar (2 bytes) and on a double-servo blind the bottom bar (2 bytes);
 * - `D7` timer written, `D8` timer deleted: the index;
 * - `DA` speeds (the answer to [gen2SpeedStatus] and to `setSpeed`): favourite set (1) or not,
 *   manual speed, timer speed (ordinals of BlindSpeedOptions);
 * - `DB` favourite: 1 position, 2 tilt, 3 both; top in percent; 2 reserved bytes; bottom or tilt
 *   in percent;
 * - `DC` ids: product, model, maximum limit, customer and app id, each as two decimal digits (BCD);
 * - `DD` firmware: code (3 bytes) and version, as in the advert; `DF` firmware update activated;
 * - `DE` limit adjustment started; `D6` limit mode left; `D3` clock set; `D5` reset done;
 *   `61 02` remote paired; `A1` remote deleted.
 */
object BlissCommands {
    val HEADER = byteArrayOf(0xFF.toByte(), 0x78, 0xEA.toByte(), 0x41)

    internal fun command(code: Int, vararg data: Byte) = HEADER + code.toByte() + data
    private fun plain(code: Int) = command(code, 0x03, 0x01)

    val readStatus = plain(0x01)
    val rollerUp = plain(0x02)
    val rollerDown = plain(0x03)
    val rollerStop = plain(0x04)
    val rollerFineUp = plain(0x05)
    val rollerFineDown = plain(0x06)
    val gotoPrefix = command(0x07)
    val bottomToPosition = command(0x08)
    val moveBothBars = command(0x09)
    val bottomBarUp = plain(0x0A)
    val bottomBarDown = plain(0x0B)
    val bottomBarFineUp = plain(0x0C)
    val bottomBarFineDown = plain(0x0D)
    /** Followed by the tilt angle, 0..1000 (2 bytes). */
    val tiltPrefix = command(0x0E)

    val startLimitMode = plain(0x10)
    val enterUpperLimitAdjustmentMode = plain(0x11)
    val enterLowerLimitAdjustmentMode = plain(0x12)
    val bottomBarUpperLimitAdjustmentMode = plain(0x13)
    val bottomBarLowerLimitAdjustmentMode = plain(0x14)
    val exitLimit = plain(0x15)
    val saveSettings = plain(0x16)
    val reverse = plain(0x17)
    val heartbeat = plain(0x18)

    /** Jogs the blind (a short move out and back) and answers with its status. */
    val speed100 = plain(0x20)
    val gen2SpeedStatus = plain(0x21)
    const val SET_SPEED = 0x5A
    val gen2FavoritePositionStatus = plain(0x23)
    val gen2DeleteFavoritePosition = plain(0x24)

    val timerData = plain(0x30)
    const val WRITE_TIMER = 0x31
    const val DELETE_TIMER = 0x32
    const val SET_CLOCK = 0x33

    const val LOGIN = 0x40
    const val CREATE_PASSWORD = 0x41
    val pairRemote = plain(0x42)
    val deleteRemote = plain(0x43)
    val reset = plain(0x44)

    val idStatus = plain(0x50)
    val readFirmwareVersion = plain(0x51)
    val activateFirmwareUpdate = plain(0x52)
}

fun BlissCommands.login(password: String) = command(BlissCommands.LOGIN, *password.toByteArray())

fun BlissCommands.createPassword(password: String) =
    command(BlissCommands.CREATE_PASSWORD, *password.toByteArray())

/** Sets the blind's clock to the phone's local time, which its timers run on. */
fun BlissCommands.setInternalClock(now: Calendar = Calendar.getInstance()): ByteArray {
    val weekday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 // Monday 0 .. Sunday 6
    return command(
        BlissCommands.SET_CLOCK,
        (now.get(Calendar.YEAR) - 2000).toByte(), (now.get(Calendar.MONTH) + 1).toByte(),
        now.get(Calendar.DAY_OF_MONTH).toByte(), now.get(Calendar.HOUR_OF_DAY).toByte(),
        now.get(Calendar.MINUTE).toByte(), now.get(Calendar.SECOND).toByte(), weekday.toByte()
    )
}

/** Sets the speed of manual moves ([timer] false) or timer moves to a BlindSpeedOptions ordinal. */
fun BlissCommands.setSpeed(timer: Boolean, speed: Int) =
    command(BlissCommands.SET_SPEED, (if (timer) 2 else 1).toByte(), speed.toByte())

/**
 * Writes timer slot [index] (1..16): on [days] (bit 0 Monday .. bit 6 Sunday) at the time, move
 * to [positions] (0..1000; the top bar, then the bottom bar on a double-servo blind).
 */
fun BlissCommands.writeTimer(index: Int, days: Int, hour: Int, minute: Int, second: Int, vararg positions: Float) =
    command(
        BlissCommands.WRITE_TIMER,
        *(byteArrayOf(index.toByte(), days.toByte(), hour.toByte(), minute.toByte(), second.toByte()) +
            positions.fold(byteArrayOf()) { bytes, position -> bytes + getBytes(position) })
    )

fun BlissCommands.deleteTimer(index: Int) = command(BlissCommands.DELETE_TIMER, index.toByte())
