package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager

/**
 * The saved position of each room id; empty before the user has reordered the rooms.
 */
class GetRoomSortIndexesInteractor @Inject constructor(
    private val prefManager: PrefManager,
    private val gson: Gson
) : BaseAsyncInteractor<Map<String, Int>> {

    override suspend fun invoke(): Map<String, Int> {
        val json = prefManager.getString(ReorderRoomsInteractor.KEY_ROOM_ORDER, null) ?: return emptyMap()
        return gson.fromJson(json, Array<String>::class.java).withIndex().associate { it.value to it.index }
    }
}
