package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.repositories.HomeRepository

/**
 * Marks a blind as not synchronized on the server. When the server can't be reached, the id is kept
 * and SetPendingBlindsNotSyncedInteractor sends it later: the result is then Success(false), so the
 * caller goes on; Success(true) means the server has it.
 */
class SetBlindNotSyncronizedInteractor @Inject constructor(
    private val homeRepository: HomeRepository,
    private val prefManager: PrefManager,
    private val gson: Gson
) : BaseAsyncInteractor<Result<Boolean>> {

    lateinit var blindId: String

    override suspend fun invoke(): Result<Boolean> {
        return when (val result = homeRepository.patchBlind(blindId, hashMapOf<String, Any>("synchronized" to false))) {
            is Success -> Success(true)
            is Error -> Error(result.code, result.message, result.hdErrorCode)
            is Exception -> {
                val pending = readPendingBlindIds(prefManager, gson)
                writePendingBlindIds(prefManager, gson, pending + blindId)
                Success(false)
            }
        }
    }
}

internal const val KEY_PENDING_NOT_SYNCED = "pendingNotSyncedBlinds"

internal fun readPendingBlindIds(prefManager: PrefManager, gson: Gson): Set<String> =
    prefManager.getString(KEY_PENDING_NOT_SYNCED, null)
        ?.let { gson.fromJson(it, Array<String>::class.java).toSet() } ?: emptySet()

internal fun writePendingBlindIds(prefManager: PrefManager, gson: Gson, ids: Set<String>) =
    prefManager.setString(KEY_PENDING_NOT_SYNCED, gson.toJson(ids))
