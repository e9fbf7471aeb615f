package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Home
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.repositories.HomeRepository

/**
 * The home with its rooms in the order the user saved.
 */
class GetHomeInteractor @Inject constructor(
    private val homeRepository: HomeRepository,
    private val getRoomSortIndexesInteractor: GetRoomSortIndexesInteractor
) : BaseAsyncInteractor<Result<Home>> {

    override suspend fun invoke(): Result<Home> {
        val indexes = getRoomSortIndexesInteractor()
        return homeRepository.getHome().map { home ->
            home.copy(rooms = home.rooms.sortedByIndexes(indexes))
        }
    }
}
