/*
 * Implements UserRepository over Api and hands each answer back as a Result from handleApiRequest.
 * Login and signup both answer with SignedIn; map passes that answer to keep, which stores the
 * tokens in AuthManager and returns only the user. From then on AuthTokenInterceptor attaches the
 * stored token to each request.
 */
package nl.rendalio.bliss.network

import javax.inject.Inject
import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.handleApiRequest
import nl.rendalio.bliss.network.util.map
import nl.rendalio.bliss.repositories.AuthManager
import nl.rendalio.bliss.repositories.UserRepository

class RestUserRepository @Inject constructor(
    private val api: Api,
    private val authManager: AuthManager
) : UserRepository {

    /**
     * True as soon as an access token is stored; the server is not asked whether that token is
     * still valid.
     */
    override fun isLoggedIn() = authManager.accessToken != null

    override suspend fun login(email: String, password: String, tenantCode: String): Result<User> =
        handleApiRequest { api.login(Credentials(email, password, tenantCode)) }.map { keep(it) }

    override suspend fun createUser(email: String, password: String, tenantCode: String): Result<User> =
        handleApiRequest { api.createUser(Credentials(email, password, tenantCode)) }.map { keep(it) }

    override suspend fun getUser(): Result<User> = handleApiRequest { api.getUser() }

    override suspend fun forgotPassword(email: String, tenantCode: String): Result<Unit> =
        handleApiRequest { api.forgotPassword(ForgotPassword(email, tenantCode)) }

    override suspend fun deleteUser(): Result<Unit> = handleApiRequest { api.deleteUser() }

    /**
     * Saves the tokens before returning the user, so a caller that has the user can already send
     * signed-in requests.
     */
    private fun keep(signedIn: SignedIn): User {
        authManager.saveTokens(signedIn.tokens())
        return signedIn.user
    }
}
