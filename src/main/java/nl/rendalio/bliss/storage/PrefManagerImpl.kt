/*
 * Backs PrefManager with one private SharedPreferences file named bliss_preferences. Every getter
 * passes its default through for a missing key. Every setter and remove commits with apply, which
 * writes to disk asynchronously while later reads in the process already see the change.
 */
package nl.rendalio.bliss.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.PrefManager

class PrefManagerImpl @Inject constructor(@ApplicationContext context: Context) : PrefManager {

    private val prefs = context.getSharedPreferences("bliss_preferences", Context.MODE_PRIVATE)

    override fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    /**
     * putString with a null value removes the key, so a later getString returns the caller's
     * default.
     */
    override fun setString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    override fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    override fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    override fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    override fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    override fun remove(key: String) = prefs.edit().remove(key).apply()
}
