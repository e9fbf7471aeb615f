/*
 * The JSON shape that handleApiRequest parses a failed response's error body into with Gson.
 */
package nl.rendalio.bliss.network.util

data class ErrorBody(val status: Int, val errorMessage: String)
