/*
 * Exercises the profile area through ProfileActivity and its theme, language, dealer and help
 * screens, with a SignedInUser rule holding the account, the preferences and the stub server. The
 * helpers see and tap find Compose nodes by their text and scroll the list when needed. started
 * and awaitStarted drain the activities that Robolectric recorded, so each test can check which
 * screens a step opened and in what order. Results are read back from the user's preferences, the
 * server, Locale or the FA log tag.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.content.Intent
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.crowdin.platform.Crowdin
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.SignedInUser
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.help.HelpTopicActivity
import nl.rendalio.bliss.presentation.ui.main.HomeActivity
import nl.rendalio.bliss.presentation.ui.main.SplashActivity
import nl.rendalio.bliss.presentation.ui.onboarding.LoginActivity
import nl.rendalio.bliss.storage.TranslationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The profile jobs through the app's profile, theme, language, dealer and help screens, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Order 0 makes the user rule the outer one, so its setup runs before the compose rule's setup
     * and its teardown runs after.
     */
    @get:Rule(order = 0)
    val user = SignedInUser()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * Captured at construction, before the language test can change it, and restored in tearDown.
     */
    private val deviceLocale = Locale.getDefault()

    @After
    fun tearDown() {
        Locale.setDefault(deviceLocale)
        System.clearProperty("crowdin.distributionUrl")
    }

    // Waits for [text], scrolling the screen's list to it: rows below the small test screen are not composed.
    private fun see(text: String, substring: Boolean = false) = user.until {
        // Each pass waits for idle, then either finds the text or scrolls the first scrollable
        // node to it. runCatching turns a failed scroll into false, so user.until tries again.
        rule.waitForIdle()
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() ||
            runCatching { rule.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text, substring)) }.isSuccess
    }

    // The click goes by the node's action, on the newest node (a dialog's button over the screen's).
    private fun tap(text: String) {
        see(text)
        rule.onAllNodes(hasText(text) and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
    }

    /** The activities started since the last call, oldest first. */
    private fun started(): List<Intent> = generateSequence { shadowOf(user.context).nextStartedActivity }.toList().reversed()

    private fun awaitStarted(): List<Intent> {
        var intents = emptyList<Intent>()
        // The intents from the successful pass are kept, since started drains them and a second
        // call would return nothing.
        user.until { rule.waitForIdle(); started().also { intents = it }.isNotEmpty() }
        return intents
    }

    private fun List<Intent>.names() = map { it.component?.className }

    private fun profile() {
        ActivityScenario.launch(ProfileActivity::class.java)
        see(user.email)
        // Drops whatever was started while the profile loaded, so later started calls see only
        // what the test's taps start.
        started()
    }

    @Test
    fun profileShowsTheAccountAndTheAppSettings() {
        profile()
        listOf("Light", "Dealer", "Share usage data").forEach(::see)
        see("Version 1.0")
    }

    @Test
    fun signOutGoesBackToTheStartAndKeepsTheLastEmail() {
        profile()
        tap("Sign out")
        tap("Sign out") // the dialog's button
        // Only the splash is started, and the stored user and the access token are gone, yet
        // lastLoggedInEmail still keeps the address.
        assertEquals(listOf(SplashActivity::class.java.name), awaitStarted().names())
        assertNull(user.pref.getString("user", null))
        assertNull(user.auth.accessToken)
        assertEquals(user.email, user.pref.getString("lastLoggedInEmail", null))
    }

    @Test
    fun resetPasswordSendsTheMailThenOpensLogin() {
        profile()
        tap("Reset password")
        tap("Reset")
        see("OK")
        // The stub server records each reset request by address, and exactly one request for this
        // user is expected.
        assertEquals(listOf(user.email), user.server.resetRequests)
        tap("OK")
        // OK opens two screens, the splash first and LoginActivity after it.
        assertEquals(listOf(SplashActivity::class.java.name, LoginActivity::class.java.name), awaitStarted().names())
    }

    @Test
    fun deleteAccountDeletesItAndTheStartSaysSo() {
        profile()
        tap("Delete account")
        tap("Delete")
        val relaunch = awaitStarted()
        // A new login with the old password must fail, because the account is gone on the server.
        assertTrue(runBlocking { user.userRepository.login(user.email, SignedInUser.PASSWORD, "BLISS") } is Error)
        // The splash, relaunched with the last intent that the delete started, must show the
        // account-deleted dialog.
        ActivityScenario.launch<SplashActivity>(relaunch.last())
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().any {
            it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Account deleted"
        })
    }

    @Test
    fun theChosenStyleIsStoredAndTheScreensAreBuiltAgainWithIt() {
        ActivityScenario.launch(ThemeActivity::class.java)
        tap("Dark")
        // The style resource id is stored under theme; -1 is only the fallback for when nothing is
        // stored.
        assertEquals(R.style.DarkTheme, user.pref.getInt("theme", -1))
        val stack = awaitStarted()
        // The stack is rebuilt as Home, Profile, Theme, oldest first. The Profile intent
        // relaunched below must resolve splashLogo to the dark logo, which shows that the stored
        // style is applied.
        assertEquals(listOf(HomeActivity::class.java, ProfileActivity::class.java, ThemeActivity::class.java).map { it.name }, stack.names())
        ActivityScenario.launch<ProfileActivity>(stack[1]).onActivity {
            assertEquals(R.drawable.ic_bliss_home_logo_dark, TypedValue().also { v -> it.theme.resolveAttribute(R.attr.splashLogo, v, true) }.resourceId)
        }
    }

    @Test
    fun theLanguagesOfTheDistributionAreOfferedAndTheChoiceIsApplied() {
        // Points Crowdin at the local stubs folder as a file URI; tearDown clears the property
        // again.
        System.setProperty("crowdin.distributionUrl", File("stubs/hosts/crowdin").toURI().toString())
        TranslationManager(user.context, user.pref).init()
        // The language list comes from the distribution's manifest, so the screen is launched only
        // after that manifest has loaded, within 5 seconds.
        rule.waitUntil(5_000) { Crowdin.getManifest() != null }
        ActivityScenario.launch(LanguageActivity::class.java)
        tap("Français (FR)")
        // The choice must restart LanguageActivity, store fr and set the default Locale to France.
        assertEquals(LanguageActivity::class.java.name, awaitStarted().last().component?.className)
        assertEquals("fr", TranslationManager(user.context, user.pref).getLastSavedLanguage())
        assertEquals(Locale.FRANCE, Locale.getDefault())
    }

    @Test
    fun aDealerCodeIsCheckedOnTheServerAndAKnownOneStored() {
        ActivityScenario.launch(DealerActivity::class.java)
        rule.onNode(hasSetTextAction()).performTextReplacement("NOPE01")
        tap("Save dealer code")
        see("This dealer code is not valid.")
        assertNull(user.pref.getString("dealer", null))
        tap("OK")
        // Worked case: " Demo01 " is stored trimmed and lower-cased as demo01, and the server's
        // theme name for it, Demo Blinds, is stored alongside it.
        rule.onNode(hasSetTextAction()).performTextReplacement(" Demo01 ")
        tap("Save dealer code")
        assertEquals(SplashActivity::class.java.name, awaitStarted().first().component?.className)
        assertEquals("demo01", user.pref.getString("dealer", null))
        assertEquals("Demo Blinds", user.pref.getString("dealertheme", null))
    }

    @Test
    fun helpTopicsAndTheDealersContactRowsOpenTheirScreens() {
        runBlocking { user.api.getDealer("DEMO01") } // the account's dealer, as the server keeps it
        user.pref.remove("user") // fetched again with it, as the next start would
        profile()
        tap("Help")
        tap("Getting started")
        val topic = started().single()
        ActivityScenario.launch<HelpTopicActivity>(topic).use { see(user.context.getString(R.string.help_topic1Content)) }
        tap("+31 30 123 4567")
        val dial = started().single()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The contact row starts the dialer with the number as a tel: URI, with its spaces kept.
        assertEquals("tel:+31 30 123 4567", dial.data.toString())
    }

    @Test
    fun withoutTheServerTheProfileStopsLoading() {
        user.pref.remove("user")
        user.server.shutdown()
        rule.mainClock.autoAdvance = false // frames go one at a time: a spinner that stayed would keep the clock from resting
        ActivityScenario.launch(ProfileActivity::class.java)
        // Each pass advances one frame and then looks for any node with progress-bar range info.
        // The wait ends once no such node is left.
        user.until {
            rule.mainClock.advanceTimeByFrame()
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun analyticsEventsAreSentOnlyWithTheUsersConsent() {
        profile()
        fun events() = ShadowLog.getLogsForTag("FA").map { it.msg }
        tap("Share usage data") // off: this click is the last event sent
        // The default is true, so reading false shows that the off choice was written.
        assertFalse(user.pref.getBoolean("complianceUserSpecifiedChoice", true))
        val before = events().size
        tap("Appearance")
        // With consent off, tapping Appearance must add no FA event.
        assertEquals(before, events().size)
        tap("Share usage data") // on again
        tap("Help")
        // Consent is back on, so the Help tap is logged as one event in exactly this form.
        assertEquals("profile_screen {action=helpClick, share_type=false}", events().last())
    }
}
