/*
 * Fetches the app configuration from AppConfigRepository; it needs no input, so it can be invoked
 * as soon as it is injected.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.AppConfig
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.AppConfigRepository

class GetAppConfigInteractor @Inject constructor(private val appConfigRepository: AppConfigRepository) :
    BaseAsyncInteractor<Result<AppConfig>> {

    override suspend fun invoke(): Result<AppConfig> = appConfigRepository.getAppConfig()
}
