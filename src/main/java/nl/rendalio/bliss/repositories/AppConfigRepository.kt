/*
 * Fetches the app configuration, wrapped in a Result.
 */
package nl.rendalio.bliss.repositories

import nl.rendalio.bliss.models.AppConfig
import nl.rendalio.bliss.network.util.Result

interface AppConfigRepository {
    suspend fun getAppConfig(): Result<AppConfig>
}
