/*
 * A server-side failure holding the status and message from the error body, plus any matching
 * HDErrorCode.
 */
package nl.rendalio.bliss.network.util

class Error<T>(val code: Int, val message: String?, val hdErrorCode: HDErrorCode?) : Result<T>
