/*
 * Updates a timer and the blinds it drives through HomeRepository.updateTimer; both timer and
 * blindIndexes must be set before invoke, and the result is typed Any.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class UpdateTimerInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Any>> {

    lateinit var timer: Timer
    lateinit var blindIndexes: List<BlindIndex>

    override suspend fun invoke(): Result<Any> = homeRepository.updateTimer(timer, blindIndexes)
}
