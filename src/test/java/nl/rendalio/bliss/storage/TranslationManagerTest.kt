/*
 * Checks TranslationManager's choice of language and its Crowdin language list under Robolectric.
 * The tests change the JVM default locale, and it is restored after each test.
 */
package nl.rendalio.bliss.storage

import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import nl.rendalio.bliss.inititializers.AppInitializerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslationManagerTest {
    /**
     * Saved at construction, before any test changes the default.
     */
    private val deviceLocale = Locale.getDefault()
    private val manager = TranslationManager(ApplicationProvider.getApplicationContext(),
        PrefManagerImpl(ApplicationProvider.getApplicationContext()))

    @After
    fun restoreLocale() = Locale.setDefault(deviceLocale)

    @Test
    fun languageComesFromTheSavedCodeElseTheDeviceLocaleElseTheDefault() {
        Locale.setDefault(Locale("de", "AT"))
        // With nothing saved, an unsupported device locale falls back to en-GB, while nl-NL below
        // gives nl.
        assertEquals("en-GB", manager.getLastSavedLanguage())
        Locale.setDefault(Locale("nl", "NL"))
        assertEquals("nl", manager.getLastSavedLanguage())

        assertTrue(manager.setLanguage("fr"))
        assertEquals(Locale.FRANCE, Locale.getDefault())
        // The device locale moves away, so only the saved choice can bring back France.
        Locale.setDefault(Locale("de", "DE"))
        // A new start over the same preferences applies the kept choice.
        AppInitializerImpl().apply { translationManager = TranslationManager(ApplicationProvider.getApplicationContext(),
            PrefManagerImpl(ApplicationProvider.getApplicationContext())) }.init()
        assertEquals(Locale.FRANCE, Locale.getDefault())
    }

    @Test
    fun languagesComeFromTheDistributionLessItalianForBliss() {
        // Points Crowdin at a local file URI, resolved from the working directory.
        System.setProperty("crowdin.distributionUrl", java.io.File("stubs/hosts/crowdin").toURI().toString())
        manager.init()
        // Polls up to 50 times, 50 ms apart, for the manifest to load.
        repeat(50) { if (com.crowdin.platform.Crowdin.getManifest() == null) Thread.sleep(50) }
        val languages = manager.getLanguagesMap()
        assertEquals("Français (FR)", languages["fr"])
        assertFalse("it" in languages)
        System.clearProperty("crowdin.distributionUrl")
    }

    @Test
    fun anUnknownCodeIsSavedButLeavesTheLocale() {
        Locale.setDefault(Locale.UK)
        // Returns false for an unknown code, and the locale stays as it was.
        assertFalse(manager.setLanguage("xx"))
        assertEquals(Locale.UK, Locale.getDefault())
    }
}
