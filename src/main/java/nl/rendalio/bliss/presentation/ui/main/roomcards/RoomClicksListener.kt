/*
 * Callbacks for room-card actions: adding a scene or showing room status dialogs.
 */
package nl.rendalio.bliss.presentation.ui.main.roomcards

import nl.rendalio.bliss.models.Room

interface RoomClicksListener {

    fun addSceneClick(room: Room)

    fun showRoomForceUpdateDialog(room: Room)

    fun showRoomNotSyncedDialog(room: Room)
}
