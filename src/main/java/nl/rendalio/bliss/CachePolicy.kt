package nl.rendalio.bliss

/**
 * How a read treats data kept on the device: CACHE may answer from it, REFRESH always asks the server.
 */
data class CachePolicy(val type: Type = Type.CACHE) {
    enum class Type { CACHE, REFRESH }
}
