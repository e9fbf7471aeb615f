package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager

/**
 * Keeps the order the user gave the rooms on this device; GetRoomSortIndexesInteractor reads it back.
 */
class ReorderRoomsInteractor @Inject constructor(
    private val prefManager: PrefManager,
    private val gson: Gson
) : BaseAsyncInteractor<Unit> {

    lateinit var roomIds: List<String>

    override suspend fun invoke() {
        prefManager.setString(KEY_ROOM_ORDER, gson.toJson(roomIds))
    }

    companion object {
        const val KEY_ROOM_ORDER = "roomOrder"
    }
}
