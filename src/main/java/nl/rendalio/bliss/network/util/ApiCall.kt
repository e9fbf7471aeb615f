/*
 * Runs a Retrofit call on the IO dispatcher and turns its response, or any failure, into a Result.
 */
package nl.rendalio.bliss.network.util

import com.google.gson.GsonBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun <T> handleApiRequest(
        execute: suspend () -> Response<T>
): Result<T> {
    return try {
        withContext(Dispatchers.IO) {
            val response = execute()
            val body = response.body()
            // A successful response with a null body also falls to the error branch.
            return@withContext if (response.isSuccessful && body != null) {
                Success(body)
            } else {
                val gson = GsonBuilder().create()
                // If the error body is missing or unparsable, the resulting exception is caught
                // below and becomes an Exception result.
                val error = gson.fromJson(response.errorBody()?.string(), ErrorBody::class.java)
                Error(error.status, error.errorMessage, HDErrorCode.fromStringKey(error.errorMessage))
            }
        }
    } catch (c: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of becoming an Exception
        // result.
        throw c
    } catch (t: Throwable) {
        Exception(t)
    }
}
