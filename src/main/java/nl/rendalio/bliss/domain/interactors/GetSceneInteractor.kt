/*
 * Loads one scene by id through HomeRepository.getScene; sceneId must be set before invoke, and
 * the repository's Result is returned unchanged.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class GetSceneInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<Scene>> {

    lateinit var sceneId: String

    override suspend fun invoke(): Result<Scene> = homeRepository.getScene(sceneId)
}
