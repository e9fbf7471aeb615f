/*
 * Keeps the access and refresh tokens in PrefManager under two fixed keys. The getters read the
 * preferences on every access, so they reflect the last save or delete, and a missing key reads as
 * null.
 */
package nl.rendalio.bliss.storage

import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.AuthTokens
import nl.rendalio.bliss.repositories.AuthManager

class AuthorizationManagerImpl @Inject constructor(private val prefManager: PrefManager) : AuthManager {

    override val accessToken: String?
        get() = prefManager.getString(ACCESS_TOKEN, null)

    override val refreshToken: String?
        get() = prefManager.getString(REFRESH_TOKEN, null)

    override fun saveTokens(tokens: AuthTokens) {
        prefManager.setString(ACCESS_TOKEN, tokens.accessToken)
        prefManager.setString(REFRESH_TOKEN, tokens.refreshToken)
    }

    /**
     * Removing both keys makes both getters return null again.
     */
    override fun deleteTokens() {
        prefManager.remove(ACCESS_TOKEN)
        prefManager.remove(REFRESH_TOKEN)
    }

    private companion object {
        const val ACCESS_TOKEN = "accessToken"
        const val REFRESH_TOKEN = "refreshToken"
    }
}
