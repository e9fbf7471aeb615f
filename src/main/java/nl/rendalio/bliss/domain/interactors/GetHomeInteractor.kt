package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Home
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.repositories.HomeRepository

/**
 * The home with its rooms in the order the user saved; a user without a home gets an empty one.
 */
class GetHomeInteractor @Inject constructor(
    private val homeRepository: HomeRepository,
    private val getRoomSortIndexesInteractor: GetRoomSortIndexesInteractor
) : BaseAsyncInteractor<Result<Home>> {

    override suspend fun invoke(): Result<Home> {
        val indexes = getRoomSortIndexesInteractor()
        return homeRepository.getHome().map { home ->
            (home ?: Home()).apply { rooms = rooms.sortedByIndexes(indexes).toMutableList() }
        }
    }
}
