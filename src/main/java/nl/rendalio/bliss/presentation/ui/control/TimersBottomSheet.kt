/*
 * Writes one timer into the connected blinds of a scene, or deletes timers from blinds, and
 * reports the overall outcome through onDone. Each blind is handed to run together with a done
 * callback, and the state flows of the blind's connection decide when that blind counts as
 * finished. applyTimers first picks a slot for every blind and stores the picks in blindIndexes
 * before any blind is contacted. removeTimers sends one delete command per slot and waits for the
 * same number of clear signals.
 */
package nl.rendalio.bliss.presentation.ui.control

import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.models.deleteTimer

/**
 * Writes a scene's timer into its blinds, or deletes timers from them. Each blind keeps up to 16
 * timers in numbered slots; blindIndexes holds the slot each blind took in the last applyTimers.
 */
class TimersBottomSheet(viewModel: MultiConnectViewModel? = null) : BlindsStatusSheet(viewModel) {

    var blindIndexes: List<BlindIndex> = emptyList()
        private set

    fun setSuccessCallback(callback: (Boolean) -> Unit) {
        onDone = callback
    }

    fun applyTimers(blindScenes: Set<BlindScenes>, timer: Timer, mode: ApplyTimersMode) {
        // Blinds without a MAC address are dropped here, so they get no slot and no command.
        val scenes = blindScenes.filter { it.macAddress != null }
        // slot throws NoSuchElementException when all 16 slots of a blind are taken; the whole
        // apply then ends with finish(false) before any blind is contacted, and blindIndexes keeps
        // its old value.
        val indexes = try {
            scenes.map { BlindIndex(it.blindId, slot(it, timer, mode)) }
        } catch (e: NoSuchElementException) {
            return finish(false)
        }
        blindIndexes = indexes
        run(scenes.map { it.blindId to it.macAddress!! }) { dc, done ->
            val blindScene = scenes.first { it.blindId == dc.blind.id || it.macAddress.equals(dc.blind.mac, true) }
            // Reset to false before watching, so a true left over from an earlier write is not
            // taken as the answer to this one.
            dc.timerSuccess.value = false
            watch(dc.timerSuccess) { if (it) done() }
            dc.synchronizeTimerData()
            // Every blind gets the same timer, but each copy carries that blind's own slot, so the
            // index can differ from blind to blind.
            dc.editTimer(timer.copy(blindIndex = indexes.first { it.blindId == blindScene.blindId }), blindScene.settings)
        }
    }

    fun removeTimers(blinds: List<Pair<String, String>>, timers: List<Timer>) {
        run(blinds) { dc, done ->
            val slots = timers.map { it.blindIndex }.filter { it.blindId == dc.blind.id }.map { it.index }.distinct()
            // A blind that holds none of the given timers counts as done at once, without any
            // command being sent.
            if (slots.isEmpty()) return@run done()
            var cleared = 0
            dc.timerCleared.value = false
            // Each true counts one cleared slot, and the blind is done only when the count reaches
            // the number of distinct slots; with slots [2, 5], the second true ends the wait.
            watch(dc.timerCleared) { if (it && ++cleared == slots.size) done() }
            slots.forEach { dc.sendWriteCommand(BlissCommands.deleteTimer(it)) }
        }
    }

    /** EDIT keeps the slot of the blind's timer for this scene; CREATE takes the lowest free slot. */
    private fun slot(blindScene: BlindScenes, timer: Timer, mode: ApplyTimersMode): Int {
        if (mode == ApplyTimersMode.EDIT) {
            // In EDIT mode the slot is reused only if this blind already has a timer for the same
            // sceneId; otherwise the lowest free slot is taken, as in CREATE.
            blindScene.timers.firstOrNull { it.sceneId == timer.sceneId }?.let { return it.blindIndex.index }
        }
        // The taken slots are gathered from this blind's timers in every scene of every loaded
        // room, plus those in blindScene itself; with {1, 2, 4} taken, slot 3 is chosen.
        val used = viewModel.rooms.value.orEmpty().flatMap { it.scenes }.flatMap { it.blindScenes }
            .filter { it.blindId == blindScene.blindId }.flatMap { it.timers }.map { it.blindIndex.index }
            .plus(blindScene.timers.map { it.blindIndex.index }).toSet()
        return (1..16).first { it !in used }
    }
}
