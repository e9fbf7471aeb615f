package nl.rendalio.bliss.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

/** The slot (1 to 16) a timer takes in one blind's memory. */
data class BlindIndex(
    val blindId: String = "",
    var index: Int = 0
) : Serializable

data class Days(
    var monday: Boolean = false,
    var tuesday: Boolean = false,
    var wednesday: Boolean = false,
    var thursday: Boolean = false,
    var friday: Boolean = false,
    var saturday: Boolean = false,
    var sunday: Boolean = false
) : Serializable {
    fun countOfDays() = listOf(monday, tuesday, wednesday, thursday, friday, saturday, sunday).count { it }
}

/** A scene's timer: the scene is applied at time ("HH:mm" or "HH:mm:ss") on the active days. */
data class Timer(
    var sceneId: String = "",
    var time: String = "",
    val blindIndex: BlindIndex = BlindIndex(),
    val days: Days = Days()
) : Serializable {

    /** The days keyed by their Calendar constants (Calendar.MONDAY ...). */
    val dayActive: Map<Int, Boolean>
        get() = mapOf(
            Calendar.MONDAY to days.monday, Calendar.TUESDAY to days.tuesday,
            Calendar.WEDNESDAY to days.wednesday, Calendar.THURSDAY to days.thursday,
            Calendar.FRIDAY to days.friday, Calendar.SATURDAY to days.saturday,
            Calendar.SUNDAY to days.sunday
        )
}

/** A timer as the server keeps it for one blind, with the positions the blind takes. */
data class TimerSync(
    var sceneId: String = "",
    var time: String = "",
    val blindIndex: BlindIndex? = null,
    val days: Days = Days(),
    val settings: List<SceneSettings> = emptyList()
) : Serializable

data class SceneSync(val timer: TimerSync? = null) : Serializable

/** A blind with the timers of its scenes, to be written into the blind (timer sync). */
data class BlindSync(
    val id: String = "",
    @SerializedName("macAddress")
    val mac: String = "",
    val name: String = "",
    val type: BlindType = BlindType.Roller,
    val motorType: MotorType = MotorType.UNKNOWN,
    val synchronized: Boolean = false,
    val scenes: List<SceneSync> = emptyList()
) : Serializable

fun mapToBlind(blindSync: BlindSync) = with(blindSync) {
    Blind(id = id, mac = mac, name = name, type = type, motorType = motorType, synchronized = synchronized)
}

fun mapToTimer(timerSync: TimerSync) = with(timerSync) {
    Timer(sceneId, time, blindIndex ?: BlindIndex(), days)
}
