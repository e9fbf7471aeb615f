/*
 * The Result case that holds a Throwable; RestDealerRepository throws e again, whereas Error
 * carries a server code and message.
 */
package nl.rendalio.bliss.network.util

class Exception<T>(val e: Throwable) : Result<T>
