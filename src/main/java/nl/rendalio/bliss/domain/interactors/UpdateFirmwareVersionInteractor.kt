/*
 * Sends a firmware update request for one device, identified by macAddress, through the home
 * repository.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class UpdateFirmwareVersionInteractor @Inject constructor(
        private val homeRepository: HomeRepository,
) : BaseAsyncInteractor<Result<Unit>> {

    lateinit var macAddress: String
    lateinit var currentFirmwareCode: String
    var currentFirmwareVersion: String = ""

    override suspend fun invoke(): Result<Unit> {
        return homeRepository.updateFirmwareVersion(
                macAddress,
                currentFirmwareCode,
                currentFirmwareVersion.trimStart('0')
        )
    }

}
