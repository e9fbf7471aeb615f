/*
 * Chaining helpers for Result: each on* callback runs only for its matching case and returns the
 * same Result, while map and flatMap pass Error and Exception through into the new type.
 */
package nl.rendalio.bliss.network.util

/**
 * The outcome of a call to the server: Success, Error (the server answered with an error) or Exception.
 */
sealed interface Result<T>

suspend fun <T> Result<T>.onSuccess(executable: suspend (T) -> Unit): Result<T> = apply {
    if (this is Success<T>) executable(data)
}

/**
 * The hdErrorCode is not passed to the callback.
 */
suspend fun <T> Result<T>.onError(executable: suspend (Int, String?) -> Unit): Result<T> =
        apply {
            if (this is Error<T>) executable(code, message)
        }

suspend fun <T> Result<T>.onException(executable: suspend (Throwable) -> Unit): Result<T> =
        apply {
            if (this is Exception<T>) executable(e)
        }

/**
 * Error and Exception are rebuilt rather than cast because the type parameter changes from T to R.
 */
suspend fun <T, R> Result<T>.map(transform: suspend (T) -> R): Result<R> {
    return when (this) {
        is Success -> Success(transform(data))
        is Error -> Error(code, message, hdErrorCode)
        is Exception -> Exception(e)
    }
}

/**
 * Unlike map, the transform picks the outcome, so a Success can turn into an Error or Exception.
 */
suspend fun <T, R> Result<T>.flatMap(transform: suspend (T) -> Result<R>): Result<R> {
    return when (this) {
        is Success -> transform(data)
        is Error -> Error(code, message, hdErrorCode)
        is Exception -> Exception(e)
    }
}
