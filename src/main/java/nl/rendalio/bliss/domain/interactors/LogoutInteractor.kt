/*
 * Logs out by saving the stored user's email as lastLoggedInEmail, then removing the stored user
 * and deleting the auth tokens.
 */
package nl.rendalio.bliss.domain.interactors

import com.google.gson.Gson

import javax.inject.Inject

import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.User
import nl.rendalio.bliss.repositories.AuthManager

class LogoutInteractor @Inject constructor(
        private val authManager: AuthManager,
        private val prefManager: PrefManager
) : BaseAsyncInteractor<Unit> {
    override suspend fun invoke() {
        // Gson yields null for empty JSON, hence the null check before saving the email.
        val user = Gson().fromJson(prefManager.getString("user", ""), User::class.java)
        user?.let {
            prefManager.setString("lastLoggedInEmail", user.email)
        }
        prefManager.remove("user")
        authManager.deleteTokens()
    }
}
