/*
 * Fetches the list of scene images from HomeRepository; it takes no input, so each invoke simply
 * returns the repository's Result.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.repositories.HomeRepository

class GetSceneImagesInteractor @Inject constructor(private val homeRepository: HomeRepository) : BaseAsyncInteractor<Result<List<SceneImage>>> {

    override suspend fun invoke(): Result<List<SceneImage>> = homeRepository.getSceneImages()
}
