/*
 * Declares the app's language operations, from setting and reading back the saved language to
 * mapping a code to a Locale, which may be null.
 */
package nl.rendalio.bliss.domain.managers

import java.util.Locale

interface ITranslationManager {
    fun init()
    fun updateTranslations()
    fun setLanguage(languageCode: String): Boolean
    fun getLastSavedLanguage(): String
    fun getLocaleFromLangCode(languageCode: String): Locale?
    fun formatLanguageString(languageString: String): String
    fun getLanguagesMap(): Map<String, String>

    object keys {
        const val LANGUAGE = "language"
    }
}
