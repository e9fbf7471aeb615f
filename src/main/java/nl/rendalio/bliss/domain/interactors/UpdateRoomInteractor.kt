/*
 * Sends changes to a room through HomeRepository.updateRoom; room must be set before invoke, and
 * its Result is returned unchanged.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class UpdateRoomInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Room>> {

    lateinit var room: Room

    override suspend fun invoke(): Result<Room> = homeRepository.updateRoom(room)
}
