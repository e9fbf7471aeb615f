/*
 * Passes the credentials and tenant code to UserRepository.login and, on success, stores the user
 * through keepUser, which also updates the kept dealer code and drops a dealer theme that belonged
 * to another dealer.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.onSuccess
import nl.rendalio.bliss.repositories.UserRepository

/**
 * Signs in; the repository keeps the tokens, this keeps the user.
 */
class LoginInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val prefManager: PrefManager,
    private val dealerThemeManager: DealerThemeManager
) : BaseAsyncInteractor<Result<User>> {

    var input: LogInput? = null

    /**
     * Asks the repository directly; it needs no input and leaves the kept user untouched.
     */
    fun isLoggedIn(): Boolean = userRepository.isLoggedIn()

    override suspend fun invoke(): Result<User> {
        // Without input the result is an Exception, not a throw, so callers handle it like a
        // failed login.
        val input = input ?: return Exception(IllegalStateException("Input is null"))
        return userRepository.login(input.email, input.password, input.tenantCode)
            .onSuccess { keepUser(it, prefManager, dealerThemeManager) }
    }

    data class LogInput(val email: String, val password: String, val tenantCode: String)
}
