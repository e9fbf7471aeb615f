package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class AddBlindInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Blind>> {

    lateinit var blind: Blind
    lateinit var room: Room

    /**
     * A room without an id is not on the server yet, so it is created together with the blind.
     */
    override suspend fun invoke(): Result<Blind> =
        if (room.id.isEmpty()) homeRepository.addBlindAndRoom(room, blind)
        else homeRepository.addBlind(room, blind)
}
