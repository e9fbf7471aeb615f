/*
 * Sends the sign-up request through UserRepository and, on success, stores the returned user as
 * JSON under pref "user", where keptUser reads it back.
 */
package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.onSuccess
import nl.rendalio.bliss.repositories.UserRepository

/**
 * Signs up and so signs in. A taken e-mail gives Error with code 500.
 */
class CreateUserInteractor @Inject constructor(
    private val userRepository: UserRepository,
    private val prefManager: PrefManager
) : BaseAsyncInteractor<Result<User>> {

    var input: Input? = null

    override suspend fun invoke(): Result<User> {
        // An unset input gives an Exception result instead of a throw, so callers handle it like a
        // failed request.
        val input = input ?: return Exception(IllegalStateException("Input is null"))
        // Only the user is stored here; unlike keepUser, the kept dealer code and dealer theme are
        // left as they are.
        return userRepository.createUser(input.email, input.password, input.tenantCode)
            .onSuccess { prefManager.setString("user", Gson().toJson(it)) }
    }

    data class Input(val email: String, val password: String, val tenantCode: String)
}
