package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.CachePolicy
import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.repositories.RepositoryException
import nl.rendalio.bliss.repositories.UserRepository

/**
 * The signed-in user. CACHE answers with the kept user when there is one; REFRESH asks the server.
 * When the server can't be reached the kept user is the answer; when it refuses, RepositoryException
 * is thrown.
 */
class GetUserInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val prefManager: PrefManager,
    private val dealerThemeManager: DealerThemeManager
) : BaseAsyncInteractor<Result<User>> {

    var cachePolicy = CachePolicy()

    override suspend fun invoke(): Result<User> {
        val kept = keptUser(prefManager)
        if (cachePolicy.type == CachePolicy.Type.CACHE && kept != null) return Success(kept)
        return when (val result = userRepository.getUser()) {
            is Success -> result.also { keepUser(it.data, prefManager, dealerThemeManager) }
            is Error -> throw RepositoryException(result.code, result.message)
            is Exception -> kept?.let { Success(it) } ?: result
        }
    }
}
