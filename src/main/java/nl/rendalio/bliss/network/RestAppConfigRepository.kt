/*
 * Serves AppConfigRepository by fetching app-config and turning the Retrofit response into a
 * Result through handleApiRequest, so failures come back as Result values instead of being thrown.
 */
package nl.rendalio.bliss.network

import javax.inject.Inject
import nl.rendalio.bliss.models.AppConfig
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.handleApiRequest
import nl.rendalio.bliss.repositories.AppConfigRepository

class RestAppConfigRepository @Inject constructor(private val api: Api) : AppConfigRepository {
    override suspend fun getAppConfig(): Result<AppConfig> = handleApiRequest { api.getAppConfig() }
}
