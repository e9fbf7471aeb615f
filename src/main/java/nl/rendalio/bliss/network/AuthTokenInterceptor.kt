/*
 * Rebuilds each request with headers read fresh from TranslationManager and AuthManager on every
 * call, so a renewed token or a changed language applies from the next request on.
 */
package nl.rendalio.bliss.network

import nl.rendalio.bliss.repositories.AuthManager
import nl.rendalio.bliss.storage.TranslationManager
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the signed-in account's token and the app's language with each request. */
class AuthTokenInterceptor(
    private val authManager: AuthManager,
    private val translationManager: TranslationManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept-Language", translationManager.getLastSavedLanguage())
        // Without a stored token the request goes out with no Authorization header; header()
        // replaces any Authorization header already set.
        authManager.accessToken?.let { request.header("Authorization", "Bearer $it") }
        return chain.proceed(request.build())
    }
}
