/*
 * Starts a password reset by clearing the stored user and tokens, then asking the repository to
 * send a reset for the given email and tenant code.
 */
package nl.rendalio.bliss.domain.interactors

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.repositories.AuthManager
import nl.rendalio.bliss.repositories.UserRepository

class ForgotPasswordInteractor @Inject constructor(
        private val userRepository: UserRepository,
        private val authManager: AuthManager,
        private val prefManager: PrefManager
) : BaseAsyncInteractor<Result<Boolean>> {

    /**
     * Must be set before invoke. When it is null, no local state is cleared and an Exception
     * result wrapping "Input is null" is returned.
     */
    var input: Input? = null

    override suspend fun invoke(): Result<Boolean> {
        return input?.let {input->
            prefManager.remove("user")
            authManager.deleteTokens()
            userRepository.forgotPassword(input.email, input.tenantCode).map { true }

        } ?: nl.rendalio.bliss.network.util.Exception(Exception("Input is null"))
    }

    data class Input(var email: String, val tenantCode: String)

}
