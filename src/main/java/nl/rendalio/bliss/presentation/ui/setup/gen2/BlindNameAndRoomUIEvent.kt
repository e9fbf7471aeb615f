/*
 * Events the blind name and room screen emits: name typing and focus loss, room naming, creation
 * and selection, room dialog control, and saving or cancelling.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

sealed class BlindNameAndRoomUIEvent {
    data class BlindNameChanged(val name: String): BlindNameAndRoomUIEvent()
    data class BlindNameFieldLostFocus(val blindName: String): BlindNameAndRoomUIEvent()
    data class RoomNameChanged(val name: String): BlindNameAndRoomUIEvent()
    /**
     * CreateRoom, SelectRoom and Save each carry the blind name along with their own data.
     */
    data class CreateRoom(val roomName: String, val blindName: String): BlindNameAndRoomUIEvent()
    data class SelectRoom(val room: String, val blindName: String): BlindNameAndRoomUIEvent()
    object AddRoom: BlindNameAndRoomUIEvent()
    object CloseRoomDialog: BlindNameAndRoomUIEvent()
    data class Save(val blindName: String): BlindNameAndRoomUIEvent()
    object CancelClick: BlindNameAndRoomUIEvent()
}
