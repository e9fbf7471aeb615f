package nl.rendalio.bliss.repositories

import nl.rendalio.bliss.models.Dealer
import nl.rendalio.bliss.models.DealerTheme

/** Each call throws RepositoryException (404 for an unknown code) when the server refuses it. */
interface DealerRepository {
    suspend fun getDealer(code: String): Dealer
    suspend fun getDealerTheme(code: String): DealerTheme
}
