/*
 * The Result case that holds the decoded answer body; RestDealerRepository returns data directly.
 */
package nl.rendalio.bliss.network.util

class Success<T>(val data: T) : Result<T>
