package nl.rendalio.bliss.domain.managers

/**
 * Key-value settings of the app. A getter returns defaultValue when the key has never been set.
 */
interface PrefManager {
    fun getString(key: String, defaultValue: String?): String?
    fun setString(key: String, value: String?)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun setBoolean(key: String, value: Boolean)
    fun getInt(key: String, defaultValue: Int): Int
    fun setInt(key: String, value: Int)
    fun getLong(key: String, defaultValue: Long): Long
    fun setLong(key: String, value: Long)
    fun remove(key: String)
}
