/*
 * Deletes the current account after resetting the dealer theme. When nobody is logged in, it
 * returns false without calling the repository.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.repositories.UserRepository

class DeleteUserInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val dealerThemeManager: DealerThemeManager
) : BaseAsyncInteractor<Result<Boolean>> {

    override suspend fun invoke(): Result<Boolean> {
        // Runs before the login check, so the theme is reset even when there is no account to
        // delete.
        dealerThemeManager.reset()
        return when {
            !userRepository.isLoggedIn() ->
                // User is not logged in, so there is no account to delete
                Success(false)
            else ->
                userRepository.deleteUser().map {
                    // The deletion's payload is discarded and replaced by true.
                    true
                }
        }

    }
}
