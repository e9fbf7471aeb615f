/*
 * Declares the suspend data operations for a home and its rooms, blinds, scenes, timers and scene
 * images, each returning its outcome wrapped in Result. Rooms, blinds and scenes are addressed by
 * id, while the firmware update and the existing-blind lookup go by MAC address.
 */
package nl.rendalio.bliss.repositories

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindBattery
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.models.Home
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.network.util.Result

interface HomeRepository {
    /** The user's first home; a successful null when the account has none. */
    suspend fun getHome(): Result<Home?>
    suspend fun createRoom(room: Room): Result<Room>
    suspend fun updateRoom(room: Room): Result<Room>
    suspend fun deleteRoom(roomId: String): Result<Unit>
    suspend fun getBlind(id: String): Result<Blind>
    suspend fun deleteBlind(blindId: String): Result<Unit>
    suspend fun updateBlind(blind: Blind): Result<Blind>
    suspend fun updateBlindBattery(blindBatteryStatus: List<BlindBattery>): Result<Unit>
    suspend fun updateFirmwareVersion(macAddress: String, currentFirmwareCode: String, currentFirmwareVersion: String): Result<Unit>
    /**
     * Unlike updateBlind, this takes the blind's id and only the fields to change, keyed by name.
     */
    suspend fun patchBlind(id: String, fields: HashMap<String, Any>): Result<Blind>
    suspend fun addBlind(room: Room, blind: Blind): Result<Blind>
    suspend fun addBlindAndRoom(room: Room, blind: Blind): Result<Blind>
    /**
     * Its elements are of the type that synchronizeBlindTimer accepts, one call per BlindSync.
     */
    suspend fun getRoomSynchronizeData(roomId: String): Result<List<BlindSync>>
    suspend fun synchronizeBlindTimer(blindSync: BlindSync): Result<Unit>
    suspend fun getScene(sceneId: String): Result<Scene>
    suspend fun createScene(scene: Scene): Result<Scene>
    suspend fun updateScene(scene: Scene): Result<Scene>
    suspend fun getSceneImages(): Result<List<SceneImage>>

    suspend fun deleteScene(sceneId: String): Result<Unit>
    /**
     * The timer comes with the BlindIndex list of the blinds it applies to. The success value is
     * typed Any, so callers get no specific result.
     */
    suspend fun addTimer(timer: Timer, blindsIndexes: List<BlindIndex>): Result<Any>

    suspend fun updateTimer(timer: Timer, blindsIndexes: List<BlindIndex>): Result<Any>

    suspend fun deleteTimer(sceneId: String): Result<Unit>
    suspend fun getAllRooms(): Result<List<Room>>
    /**
     * The lookup by MAC address answers with a list, so an empty list or one with several entries
     * is possible.
     */
    suspend fun getExistingBlind(macAddress: String): Result<List<BlindSync>>
}
