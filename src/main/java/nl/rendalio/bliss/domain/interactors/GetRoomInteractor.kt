/*
 * Loads the home, picks the room whose id equals roomId, and trims every timer time in that room's
 * scenes to its first five characters.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.network.util.onSuccess
import nl.rendalio.bliss.repositories.HomeRepository

class GetRoomInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Room?>> {

    /**
     * Must be set before invoke; an id that matches no room yields a null room.
     */
    lateinit var roomId: String

    override suspend fun invoke(): Result<Room?> {
        return homeRepository.getHome()
            .map { result ->
                result?.rooms?.find {
                    it.id == roomId
                }
            }
            .onSuccess {
                with(it) {

                    this?.scenes?.forEach {
                        it.blindScenes.forEach {
                            it.timers.forEach {
                                // Mutates the timers in place: for example, "07:30:00" becomes
                                // "07:30", and strings of five characters or fewer are left as is.
                                it.time = it.time.take(5)
                            }
                        }

                    }
                }
            }
    }
}
