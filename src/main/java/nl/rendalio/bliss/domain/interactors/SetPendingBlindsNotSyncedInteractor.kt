package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.repositories.HomeRepository

/**
 * Sends the not-synchronized marks that SetBlindNotSyncronizedInteractor kept while offline. Only
 * those that again could not reach the server stay pending.
 */
class SetPendingBlindsNotSyncedInteractor @Inject constructor(
    private val homeRepository: HomeRepository,
    private val prefManager: PrefManager,
    private val gson: Gson
) : BaseAsyncInteractor<Unit> {

    override suspend fun invoke() {
        val pending = readPendingBlindIds(prefManager, gson)
        if (pending.isEmpty()) return
        val stillPending = pending.filter {
            homeRepository.patchBlind(it, hashMapOf<String, Any>("synchronized" to false)) is Exception
        }
        writePendingBlindIds(prefManager, gson, stillPending.toSet())
    }
}
