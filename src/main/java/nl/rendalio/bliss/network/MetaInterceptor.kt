package nl.rendalio.bliss.network

import okhttp3.Interceptor
import okhttp3.Response

/** Tells the server which build of the app on which device makes each request. */
class MetaInterceptor(
    private val environment: String,
    private val version: String,
    private val build: String,
    private val device: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("X-Environment", environment)
            .header("X-App-Version", version)
            .header("X-App-Build", build)
            .header("X-Device", device)
            .build()
    )
}
