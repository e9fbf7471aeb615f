/*
 * Deletes a timer through HomeRepository.deleteTimer, passing it the id held in sceneId, which
 * must be set before invoke.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class DeleteTimerInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Unit>> {

    lateinit var sceneId: String

    override suspend fun invoke(): Result<Unit> = homeRepository.deleteTimer(sceneId)
}
