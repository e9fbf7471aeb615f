package nl.rendalio.bliss.storage

import android.content.Context
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import nl.rendalio.bliss.domain.managers.DealerThemeManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bliss.models.DealerTheme

/**
 * The theme with its logos is kept as JSON in the app's files; its name goes to the "dealertheme"
 * preference, which the screens' themes read.
 */
class DealerThemeManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson,
    private val prefManager: PrefManager
) : DealerThemeManager {

    private val file: File
        get() = File(context.filesDir, "dealer_theme.json")

    override fun saveDealerTheme(dealerTheme: DealerTheme) {
        file.writeText(gson.toJson(dealerTheme))
        prefManager.setString(KEY_DEALER_THEME, dealerTheme.name)
    }

    override fun getDealerTheme(): DealerTheme {
        check(file.exists()) { "No dealer theme" }
        return gson.fromJson(file.readText(), DealerTheme::class.java)
    }

    override fun reset() {
        file.delete()
        prefManager.remove(KEY_DEALER_THEME)
    }

    private companion object {
        const val KEY_DEALER_THEME = "dealertheme"
    }
}
