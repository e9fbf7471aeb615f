/*
 * Sends changes to a blind through HomeRepository.updateBlind; blind must be set before invoke,
 * and the repository's Result is returned unchanged.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class UpdateBlindInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Blind>> {

    lateinit var blind: Blind

    override suspend fun invoke(): Result<Blind> = homeRepository.updateBlind(blind)
}
