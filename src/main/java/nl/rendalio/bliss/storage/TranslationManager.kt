/*
 * Picks a Crowdin distribution hash by the current brand and initialises Crowdin with it. It keeps
 * the user's chosen language code in preferences and maps between those codes and Locale values,
 * so the default Locale follows the saved choice. setLanguage stores a code, reads it back through
 * getLastSavedLanguage and then applies it, and updateTranslations reapplies the stored code.
 * getLanguagesMap reads the Crowdin manifest, yields an empty map when it is null, and lists only
 * codes that getLocaleFromLangCode knows.
 */
package nl.rendalio.bliss.storage

import android.content.Context
import com.crowdin.platform.Crowdin
import com.crowdin.platform.CrowdinConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import nl.rendalio.bliss.domain.managers.ITranslationManager
import nl.rendalio.bliss.domain.managers.PrefManager
import nl.rendalio.bluetooth.branding.Brand
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class TranslationManager @Inject constructor(
    @ApplicationContext val context: Context, private val prefManager: PrefManager
) : ITranslationManager {
    private val blissDistributionHash = "BLISS_DISTRIBUTION_HASH"
    private val tuissDistributionHash = "TUISS_DISTRIBUTION_HASH"
    private val blind247DistributionHash = "BLIND247_DISTRIBUTION_HASH"

    override fun init() {
        // BLISS and TUISS have their own hash, and every other brand falls back to the BLIND247
        // one.
        val hash = when (Brand.currentBrand) {
            Brand.BLISS -> blissDistributionHash
            Brand.TUISS -> tuissDistributionHash
            else -> blind247DistributionHash
        }

        Crowdin.init(
            context, CrowdinConfig.Builder()
                .withDistributionHash(hash)
                .build()
        )


        Timber.i("Distribution hash = $hash , crowdin init = ${Crowdin.getManifest()}")
    }

    override fun updateTranslations() {
        // A saved code with no matching Locale leaves the default Locale unchanged.
        getLocaleFromLangCode(getLastSavedLanguage())?.let {
            Locale.setDefault(it)
        }
    }

    override fun setLanguage(languageCode: String): Boolean {
        try {
            // The code is saved before it is checked, so an unknown code such as "xx" stays stored
            // while false is returned.
            prefManager.setString(ITranslationManager.keys.LANGUAGE, languageCode)
            getLocaleFromLangCode(getLastSavedLanguage())?.let {
                Locale.setDefault(it)
                return true
            }
            return false
        } catch (e: Exception) {
            Timber.e("Can not set language")
            return false
        }
    }

    override fun getLastSavedLanguage(): String {
        // The fallback comes from the current default Locale when it maps to a brand language; for
        // example Locale.US under BLISS gives "en-GB", and anything unmapped gives "en-GB" too.
        // The !! throws if prefManager returns null.
        return if (getLangCodeFromLocale(Locale.getDefault()) != null) {
            prefManager.getString(
                ITranslationManager.keys.LANGUAGE, getLangCodeFromLocale(Locale.getDefault())
            )!!
        } else {
            prefManager.getString(
                ITranslationManager.keys.LANGUAGE, "en-GB"
            )!!
        }
    }

    /**
     * Matching uses Locale equality on language and country, so Locale("fr", "CA") or a bare
     * Locale("de") gives null. Under brands other than BLISS and TUISS, only Locale.US maps.
     */
    fun getLangCodeFromLocale(locale: Locale): String? = when (Brand.currentBrand) {
        Brand.BLISS -> when (locale) {
            Locale.UK -> "en-GB"
            Locale.US -> "en-GB"
            Locale.FRANCE -> "fr"

            Locale("de", "DE") -> "de"
            Locale("nl", "NL") -> "nl"
            Locale("es", "ES") -> "es-ES"
            Locale("da", "DK") -> "da"
            Locale("pt", "PT") -> "pt-PT"
            else -> null
        }

        Brand.TUISS -> when (locale) {
            Locale.UK -> "en-GB"
            Locale.US -> "en-GB"
            Locale.FRANCE -> "fr"

            Locale.ITALY -> "it"
            Locale.JAPAN -> "ja"
            Locale("nl", "NL") -> "nl"
            Locale("es", "ES") -> "es-ES"
            Locale("sv", "SE") -> "sv-SE"

            else -> null
        }

        else -> when (locale) {
            Locale.US -> "en-GB"

            else -> null
        }
    }

    /**
     * The reverse map covers every code from both brand lists whatever the brand. "en-GB" gives
     * Locale.UK, so a US default becomes Locale.UK once it is applied.
     */
    override fun getLocaleFromLangCode(languageCode: String): Locale? = when (languageCode) {
        "en-GB" -> Locale.UK
        "fr" -> Locale.FRANCE
        "da" -> Locale("da", "DK")
        "de" -> Locale("de", "DE")
        "it" -> Locale.ITALY
        "ja" -> Locale.JAPAN
        "nl" -> Locale("nl", "NL")
        "es-ES" -> Locale("es", "ES")
        "pt-PT" -> Locale("pt", "PT")
        "sv-SE" -> Locale("sv", "SE")
        else -> null
    }

    override fun formatLanguageString(languageString: String): String {
        getLocaleFromLangCode(languageString)?.let {
            var s = it.getDisplayLanguage(it)
            val country = it.country

            if (s.isNotEmpty()) {
                // The first letter is capitalised in the locale's own display language, so "fr"
                // yields "Français (FR)".
                s = StringBuilder().append(s[0].let { c -> if (c.isLowerCase()) c.titlecase(Locale.getDefault()) else c.toString() })
                    .append(s.substring(1)).toString()
            }

            return "$s ($country)"
        }

        // Unknown codes yield an empty string, which getLanguagesMap uses as its filter.
        return ""
    }

    override fun getLanguagesMap(): Map<String, String> {
        val languages = mutableMapOf<String, String>()

        Crowdin.getManifest()?.let {
            it.languages?.forEach { languageString ->
                if (formatLanguageString(languageString).isNotEmpty()) {
                    // Italian is left out for BLISS even when the manifest lists it.
                    if (!(languageString == "it" && Brand.currentBrand == Brand.BLISS)) {
                        languages[languageString] = formatLanguageString(languageString)
                    }
                }
            }
        }

        return languages
    }
}
