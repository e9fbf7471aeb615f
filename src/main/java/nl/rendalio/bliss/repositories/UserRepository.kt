package nl.rendalio.bliss.repositories

import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.network.util.Result

/**
 * The signed-in account. login and createUser keep the tokens the server hands out, so later calls
 * are made as that user.
 */
interface UserRepository {
    fun isLoggedIn(): Boolean
    suspend fun login(email: String, password: String, tenantCode: String): Result<User>
    /** Signs up and signs in; an e-mail already taken gives Error with code 500. */
    suspend fun createUser(email: String, password: String, tenantCode: String): Result<User>
    suspend fun getUser(): Result<User>
    suspend fun forgotPassword(email: String, tenantCode: String): Result<Unit>
    suspend fun deleteUser(): Result<Unit>
}
