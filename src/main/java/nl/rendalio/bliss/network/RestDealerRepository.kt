/*
 * Fetches a dealer and its theme by dealer code and unwraps each Result, so callers get the model
 * directly and failures reach them as thrown exceptions.
 */
package nl.rendalio.bliss.network

import javax.inject.Inject
import nl.rendalio.bliss.models.Dealer
import nl.rendalio.bliss.models.DealerTheme
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.network.util.handleApiRequest
import nl.rendalio.bliss.repositories.DealerRepository
import nl.rendalio.bliss.repositories.RepositoryException

class RestDealerRepository @Inject constructor(private val api: Api) : DealerRepository {

    override suspend fun getDealer(code: String): Dealer = handleApiRequest { api.getDealer(code) }.get()

    override suspend fun getDealerTheme(code: String): DealerTheme =
        handleApiRequest { api.getDealerTheme(code) }.get()

    /**
     * A server error becomes a RepositoryException carrying its code and message; a Throwable held
     * in an Exception result is thrown again as it is.
     */
    private fun <T> Result<T>.get(): T = when (this) {
        is Success -> data
        is Error -> throw RepositoryException(code, message)
        is Exception -> throw e
    }
}
