package nl.rendalio.bliss.network

import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.models.AuthTokens
import nl.rendalio.bliss.network.util.ItemTypeAdapterFactory
import nl.rendalio.bliss.repositories.AuthManager
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 the access token is renewed with the refresh token (POST auth/refresh) and the request
 * sent again once. When there is no refresh token, or the server refuses it, the user is logged out
 * and the 401 stands.
 */
class TokenAuthenticator(
    private val authManager: AuthManager,
    private val baseUrl: String,
    private val logoutInteractor: LogoutInteractor
) : Authenticator {

    private val client = OkHttpClient()
    private val gson = GsonBuilder().registerTypeAdapterFactory(ItemTypeAdapterFactory()).create()

    override fun authenticate(route: Route?, response: Response): Request? = synchronized(this) {
        val sentToken = response.request.header("Authorization")?.removePrefix("Bearer ")
        val current = authManager.accessToken
        // Another request renewed the token meanwhile: retry with the new one.
        if (current != null && current != sentToken) return retry(response, current)
        if (response.priorResponse != null) return logout()
        val refreshToken = authManager.refreshToken ?: return logout()
        val refresh = Request.Builder()
            .url(baseUrl.trimEnd('/') + "/auth/refresh")
            .post(gson.toJson(Refresh(refreshToken)).toRequestBody("application/json".toMediaType()))
            .build()
        val tokens = runCatching {
            client.newCall(refresh).execute().use {
                if (it.isSuccessful) gson.fromJson(it.body?.string(), AuthTokens::class.java) else null
            }
        }.getOrNull()?.takeIf { it.accessToken.isNotEmpty() } ?: return logout()
        authManager.saveTokens(tokens)
        return retry(response, tokens.accessToken)
    }

    private fun retry(response: Response, token: String) =
        response.request.newBuilder().header("Authorization", "Bearer $token").build()

    private fun logout(): Request? {
        runBlocking { logoutInteractor() }
        return null
    }
}
