package nl.rendalio.bliss.repositories

import nl.rendalio.bliss.models.AuthTokens

/** Keeps the tokens of the signed-in account; null when nobody is signed in. */
interface AuthManager {
    val accessToken: String?
    val refreshToken: String?
    fun saveTokens(tokens: AuthTokens)
    fun deleteTokens()
}
