package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.repositories.HomeRepository

/**
 * All rooms of the user, in the order the user saved.
 */
class GetRoomsInteractor @Inject constructor(
    private val homeRepository: HomeRepository,
    private val getRoomSortIndexesInteractor: GetRoomSortIndexesInteractor
) : BaseAsyncInteractor<Result<List<Room>>> {

    override suspend fun invoke(): Result<List<Room>> {
        val indexes = getRoomSortIndexesInteractor()
        return homeRepository.getAllRooms().map { it.sortedByIndexes(indexes) }
    }
}

/** Rooms in their saved order; rooms without a saved position follow in the order given. */
fun List<Room>.sortedByIndexes(indexes: Map<String, Int>): List<Room> =
    sortedBy { indexes[it.id] ?: Int.MAX_VALUE }
