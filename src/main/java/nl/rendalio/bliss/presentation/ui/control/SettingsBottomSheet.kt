package nl.rendalio.bliss.presentation.ui.control

import nl.rendalio.bliss.models.Blind

/**
 * Sends one command to every blind of a room (a setting, or a status request), each once connected,
 * and tells the ResultCallback when all have answered.
 */
class SettingsBottomSheet(viewModel: MultiConnectViewModel? = null) : BlindsStatusSheet(viewModel) {

    interface ResultCallback {
        fun success(isSuccessful: Boolean)
    }

    fun setResult(callback: ResultCallback) {
        onDone = callback::success
    }

    fun applySetting(roomName: String, blinds: List<Blind>, command: ByteArray) {
        setBottomSheetTitle(roomName)
        run(blinds.map { it.id to it.mac }) { dc, done ->
            dc.isMoving.value = null
            // The blind answers each command with its status.
            watch(dc.isMoving) { if (it == false) done() }
            dc.sendWriteCommand(command)
        }
    }
}
