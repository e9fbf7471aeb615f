/*
 * Sends one BlindSync record through HomeRepository.synchronizeBlindTimer; blindSync must be set
 * before invoke, and the Result carries no value.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class SynchronizeBlindTimer @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Unit>> {

    lateinit var blindSync: BlindSync

    override suspend fun invoke(): Result<Unit> = homeRepository.synchronizeBlindTimer(blindSync)
}
