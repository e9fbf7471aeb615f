/*
 * Deletes one blind on the server by id; blindId must be set before invoke, and the repository's
 * Result is passed through unchanged.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class DeleteBlindInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Unit>> {

    lateinit var blindId: String

    override suspend fun invoke(): Result<Unit> = homeRepository.deleteBlind(blindId)
}
