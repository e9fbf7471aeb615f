package nl.rendalio.bliss.repositories

import java.io.File
import nl.rendalio.bliss.network.util.Result

interface FileManager {
    /** Downloads url into the app's cache as name.extension. */
    suspend fun downloadFile(url: String, name: String, extension: String): Result<File>
}
