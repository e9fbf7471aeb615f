/*
 * Checks the assigned rooms for any blind flagged with a pending firmware update.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Room

class CheckIfAvailableFirmwareUpdateInteractor @Inject constructor() : BaseAsyncInteractor<Boolean?> {

    /**
     * Must be set before invoke; reading it while unset throws.
     */
    lateinit var rooms: List<Room>

    override suspend fun invoke(): Boolean {
        return rooms.flatMap { room -> room.blinds }
            .any { blind -> blind.hasFirmwareVersionUpdate }
    }

}
