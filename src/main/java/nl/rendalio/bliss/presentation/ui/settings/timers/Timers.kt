package nl.rendalio.bliss.presentation.ui.settings.timers

import android.content.Context
import android.text.format.DateFormat
import java.util.Calendar
import java.util.Locale
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.Days
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer

/**
 * Puts the scene's timer into the view model's state: a scene with a timer edits a copy of it
 * (with the slots its blinds hold); otherwise a new timer at the current time on every day goes to
 * the scene's blinds that are in the room (their slots are chosen when it is written).
 */
fun loadRoomForTimer(scene: Scene, vm: EditTimerViewModel, room: Room) {
    val existing = scene.timer
    val timer = if (existing != null) {
        existing.copy(days = existing.days.copy())
    } else {
        val now = Calendar.getInstance()
        Timer(
            sceneId = scene.id,
            time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
            days = Days(true, true, true, true, true, true, true)
        )
    }
    val blindIndexes = if (existing != null) {
        scene.blindScenes.flatMap { it.timers }.map { it.blindIndex }
    } else {
        scene.blindScenes.filter { blindScene -> room.blinds.any { it.id == blindScene.blindId } }
            .map { BlindIndex(it.blindId) }
    }
    vm.state = vm.state.copy(
        editTimerMode = existing != null,
        scene = scene,
        timer = timer,
        blindIndexes = blindIndexes,
        activeButtons = timer.dayActive
    )
}

/** The timer's "HH:mm" time in the device's 12- or 24-hour format. */
fun formatTime(context: Context, timer: Timer): String {
    val parts = timer.time.split(":")
    val calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, parts.getOrNull(0)?.toIntOrNull() ?: 0)
        set(Calendar.MINUTE, parts.getOrNull(1)?.toIntOrNull() ?: 0)
    }
    return DateFormat.getTimeFormat(context).format(calendar.time)
}
