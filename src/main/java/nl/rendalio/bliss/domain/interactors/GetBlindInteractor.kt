/*
 * Loads one blind by id through HomeRepository; id must be set before invoke, and failures come
 * back in the repository's Result.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class GetBlindInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Blind>> {

    lateinit var id: String

    override suspend fun invoke(): Result<Blind> = homeRepository.getBlind(id)
}
