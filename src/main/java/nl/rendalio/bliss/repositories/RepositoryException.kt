package nl.rendalio.bliss.repositories

/** The server answered with an error: code is its HTTP status. */
class RepositoryException(val code: Int, message: String?) : Exception(message)
