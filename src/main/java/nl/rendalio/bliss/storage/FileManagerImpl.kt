/*
 * Downloads a URL with OkHttp on the IO dispatcher and writes the body into cacheDir as
 * name.extension. The outcome comes back as a Result: Success with the file, Error with the HTTP
 * status and message, or Exception wrapping anything thrown along the way.
 */
package nl.rendalio.bliss.storage

import android.content.Context
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.network.util.Exception
import nl.rendalio.bliss.network.util.Result
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.repositories.FileManager
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads into the app's cache folder; a non-2xx answer gives Error with its status. */
class FileManagerImpl @Inject constructor(private val context: Context) : FileManager {

    private val client = OkHttpClient()

    override suspend fun downloadFile(url: String, name: String, extension: String): Result<File> = try {
        withContext(Dispatchers.IO) {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext Error(response.code, response.message, null)
                val file = File(context.cacheDir, "$name.$extension")
                // Writing this way replaces an existing cache file of the same name.
                file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                Success(file)
            }
        }
    } catch (c: CancellationException) {
        // Cancellation is rethrown so the calling coroutine stops instead of receiving an
        // Exception result.
        throw c
    } catch (t: Throwable) {
        Exception(t)
    }
}
