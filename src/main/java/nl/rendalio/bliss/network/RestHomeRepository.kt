/*
 * Turns each home, room, blind, scene and timer operation into a call on the injected Api,
 * wrapping every call in handleApiRequest so it comes back as a Result. Most methods pass their
 * arguments straight through. A few reshape them first: getHome adds the device time zone and
 * formatted local time and keeps a single home, updateFirmwareVersion and updateRoom send small
 * field maps, and addBlind and updateBlind take the id from the model. The class holds no state
 * besides api and imposes no call order.
 */
package nl.rendalio.bliss.network

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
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
import nl.rendalio.bliss.network.util.handleApiRequest
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.repositories.HomeRepository

class RestHomeRepository @Inject constructor(private val api: Api) : HomeRepository {
    override suspend fun getHome(): Result<Home?> {
        // The server expects the device's time zone and local time with the request
        val tz = TimeZone.getDefault()
        // The calendar and the formatter share tz, so the printed time matches the zone id sent
        // with it; for example, a quarter past two in the afternoon local time becomes 14:15:00.
        val calendar = Calendar.getInstance(tz)
        // Two-digit month, day and year, then a 24-hour clock time, in ASCII digits whatever the
        // device's language.
        val sdf = SimpleDateFormat("MM/dd/yy HH:mm:ss", Locale.US)
        // The formatter renders the calendar's instant in this zone, so datetime is the wall-clock
        // time for tz.id.
        sdf.timeZone = tz
        val datetime = sdf.format(calendar.time)
        // The server can return several homes but only the first is kept; with none the result is
        // a successful null.
        return handleApiRequest { api.getHomeNew(tz.id, datetime) }.map { homes -> homes.firstOrNull() }
    }

    override suspend fun createRoom(room: Room): Result<Room> {
        return handleApiRequest { api.createRoom(room) }
    }

    override suspend fun deleteRoom(roomId: String): Result<Unit> {
        return handleApiRequest { api.deleteRoom(roomId) }
    }

    override suspend fun getAllRooms(): Result<List<Room>> {
        return handleApiRequest { api.getAllRooms() }
    }

    override suspend fun getRoomSynchronizeData(roomId: String): Result<List<BlindSync>> {
        return handleApiRequest { api.getRoomSynchronizeData(roomId) }
    }

    override suspend fun synchronizeBlindTimer(blindSync: BlindSync): Result<Unit> {
        return handleApiRequest { api.synchronizeBlindTimer(blindSync) }
    }

    /**
     * Only the room's id goes with the blind here, whereas addBlindAndRoom sends the whole Room
     * object along with the blind.
     */
    override suspend fun addBlind(room: Room, blind: Blind): Result<Blind> =
        handleApiRequest { api.addBlind(room.id, blind) }

    override suspend fun addBlindAndRoom(room: Room, blind: Blind): Result<Blind> =
        handleApiRequest { api.addBlindAndRoom(room, blind) }

    override suspend fun updateBlind(blind: Blind): Result<Blind> {
        // The id comes from the blind itself and is sent alongside the full blind.
        return handleApiRequest { api.updateBlind(blind.id, blind) }
    }

    /**
     * Only the entries in fields are sent, with keys and values passed unchanged.
     */
    override suspend fun patchBlind(id: String, fields: HashMap<String, Any>): Result<Blind> {
        return handleApiRequest { api.patchBlind(id, fields) }
    }

    override suspend fun deleteBlind(blindId: String): Result<Unit> {
        return handleApiRequest { api.deleteBlind(blindId) }
    }

    override suspend fun getBlind(id: String): Result<Blind> {
        return handleApiRequest { api.getBlind(id) }
    }

    override suspend fun getExistingBlind(macAddress: String): Result<List<BlindSync>> {
        return handleApiRequest { api.getExistingBlind(macAddress) }
    }

    override suspend fun updateFirmwareVersion(
        macAddress: String,
        currentFirmwareCode: String,
        currentFirmwareVersion: String
    ): Result<Unit> {
        return handleApiRequest {
            // These key strings are sent exactly as written, so renaming them changes what the
            // request carries.
            val fields = hashMapOf(
                "CurrentFirmwareCode" to currentFirmwareCode,
                "CurrentFirmwareVersion" to currentFirmwareVersion
            )
            api.updateFirmwareVersion(macAddress, fields)
        }
    }

    override suspend fun updateRoom(room: Room): Result<Room> {
        // Only the name is sent; the returned Room is whatever the api call yields, not the object
        // passed in.
        return handleApiRequest { api.updateRoom(room.id, hashMapOf("name" to room.name)) }
    }

    override suspend fun createScene(scene: Scene): Result<Scene> {
        return handleApiRequest { api.createScene(scene) }
    }

    override suspend fun updateScene(scene: Scene): Result<Scene> {
        return handleApiRequest { api.updateScene(scene.id, scene) }
    }

    override suspend fun updateBlindBattery(blindBatteryStatus: List<BlindBattery>): Result<Unit> {
        // The whole list of battery states goes in a single request.
        return handleApiRequest { api.updateBatteryStatus(blindBatteryStatus) }
    }

    override suspend fun getScene(sceneId: String): Result<Scene> {
        return handleApiRequest { api.getScene(sceneId) }
    }

    override suspend fun deleteScene(sceneId: String): Result<Unit> {
        return handleApiRequest { api.deleteScene(sceneId) }
    }

    override suspend fun getSceneImages(): Result<List<SceneImage>> {
        return handleApiRequest { api.getSceneImages() }
    }

    override suspend fun addTimer(timer: Timer, blindsIndexes: List<BlindIndex>): Result<Any> {
        // The result type is Any, so callers get no typed response body from adding a timer.
        return handleApiRequest { api.addTimer(timer, blindsIndexes) }
    }

    override suspend fun updateTimer(timer: Timer, blindsIndexes: List<BlindIndex>): Result<Any> {
        return handleApiRequest {
            api.updateTimer(timer, blindsIndexes)
        }
    }

    /**
     * The id passed in is named sceneId and is handed to api.deleteTimer unchanged.
     */
    override suspend fun deleteTimer(sceneId: String): Result<Unit> {
        return handleApiRequest { api.deleteTimer(sceneId) }
    }
}
