/*
 * Fetches the BlindSync list for a MAC address through HomeRepository.getExistingBlind; macAddress
 * must be set before invoke, or the read throws.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class GetExistingBlindInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<List<BlindSync>>> {

    lateinit var macAddress: String

    override suspend fun invoke(): Result<List<BlindSync>> = homeRepository.getExistingBlind(macAddress)
}
