package nl.rendalio.bliss.presentation.ui.profile

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.crowdin.platform.Crowdin
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import nl.rendalio.bliss.domain.interactors.DeleteUserInteractor
import nl.rendalio.bliss.domain.interactors.ForgotPasswordInteractor
import nl.rendalio.bliss.domain.interactors.GetDealerInfoInteractor
import nl.rendalio.bliss.domain.interactors.GetLastLoggedEmailInteractor
import nl.rendalio.bliss.domain.interactors.GetUserInteractor
import nl.rendalio.bliss.domain.interactors.LogoutInteractor
import nl.rendalio.bliss.injection.modules.RestModule
import nl.rendalio.bliss.network.RestDealerRepository
import nl.rendalio.bliss.network.RestUserRepository
import nl.rendalio.bliss.network.TokenAuthenticator
import nl.rendalio.bliss.network.util.Error
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.help.HelpBlissScreen
import nl.rendalio.bliss.presentation.ui.help.HelpTopicActivity
import nl.rendalio.bliss.storage.AuthorizationManagerImpl
import nl.rendalio.bliss.storage.DealerThemeManagerImpl
import nl.rendalio.bliss.storage.PrefManagerImpl
import nl.rendalio.bliss.storage.TrackingManagerImpl
import nl.rendalio.bliss.storage.TranslationManager
import nl.rendalio.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The profile jobs through the profile screens and their ViewModels, with real collaborators and the
 * stub server (until the app's Hilt graph runs the activities).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val deviceLocale = Locale.getDefault()
    private val server = StubServer().start()
    private val prefs = PrefManagerImpl(context)
    private val auth = AuthorizationManagerImpl(prefs)
    private val translations = TranslationManager(context, prefs)
    private val rest = RestModule()
    private val gson = rest.run { provideGson(provideTypeFactory(), provideDateDeserializer()) }
    private val api = rest.run {
        val client = provideHttpClient(auth, TokenAuthenticator(auth, server.baseUrl, LogoutInteractor(auth, prefs)), translations)
        provideApi(provideRetrofit(client, provideGsonConverter(gson), server.baseUrl))
    }
    private val users = RestUserRepository(api, auth)
    private val themes = DealerThemeManagerImpl(context, gson, prefs)

    private fun profileViewModel() = ProfileViewModel(
        prefs, GetUserInteractor(users, prefs, themes), LogoutInteractor(auth, prefs), ForgotPasswordInteractor(users, auth, prefs),
        TrackingManagerImpl(context, prefs), translations, DeleteUserInteractor(users, themes)
    )

    private fun dealerViewModel() = DealerViewModel(
        TrackingManagerImpl(context, prefs), GetDealerInfoInteractor(RestDealerRepository(api), prefs, themes, users), prefs
    )

    private fun until(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun loaded(model: ProfileViewModel) = model.also { until { it.uiState.value.user != null } }

    @Before
    fun signIn() {
        server.addAccount(EMAIL, PASSWORD)
        runBlocking { users.login(EMAIL, PASSWORD, "BLISS") }
    }

    @After
    fun tearDown() {
        server.shutdown()
        Locale.setDefault(deviceLocale)
        System.clearProperty("crowdin.distributionUrl")
    }

    @Test
    fun j14_profileShowsTheUserAndTheConsentSwitchGatesTracking() {
        val model = loaded(profileViewModel())
        assertEquals(EMAIL, model.uiState.value.user?.email)
        assertTrue(model.uiState.value.shareAppAnalyticsChecked)
        model.onEvent(ProfileUIEvent.ShareAnalyticsClick(false))
        assertFalse(profileViewModel().uiState.value.shareAppAnalyticsChecked)
    }

    @Test
    fun j15_signOutForgetsTheUserAndKeepsTheLastEmail() {
        val model = loaded(profileViewModel())
        model.onEvent(ProfileUIEvent.SignOutClick)
        model.onEvent(ProfileUIEvent.SignOutDialogConfirmClick)
        until { model.uiState.value.loggedOut == true }
        assertNull(prefs.getString("user", null))
        assertNull(auth.accessToken)
        assertEquals(EMAIL, runBlocking { GetLastLoggedEmailInteractor(prefs)() })
    }

    @Test
    fun j16_resetPasswordSendsTheMail() {
        val model = loaded(profileViewModel())
        model.onEvent(ProfileUIEvent.ResetPasswordClick)
        model.onEvent(ProfileUIEvent.ResetPasswordDialogConfirmClick)
        until { model.uiState.value.isPasswordSuccess == true }
        assertFalse(model.uiState.value.isLoading)
        assertEquals(listOf(EMAIL), server.resetRequests)
    }

    @Test
    fun j17_deleteAccountRemovesItOnTheServer() {
        val model = loaded(profileViewModel())
        model.onEvent(ProfileUIEvent.DeleteAccountClick)
        model.onEvent(ProfileUIEvent.DeleteAccountDialogConfirmClick)
        until { model.uiState.value.accountDeleted != null }
        assertEquals(true, model.uiState.value.accountDeleted)
        assertTrue(runBlocking { users.login(EMAIL, PASSWORD, "BLISS") } is Error)
    }

    @Test
    fun j18_theChosenStyleIsStored() {
        val model = profileViewModel()
        rule.setContent { HDTheme(null) { ThemeScreen(model, {}) { model.saveThemesSelection(it) } } }
        rule.onNodeWithText("Dark").performClick()
        assertEquals(R.style.DarkTheme, prefs.getInt("theme", -1))
        assertEquals(R.style.DarkTheme, profileViewModel().uiState.value.theme)
    }

    @Test
    fun j19_theLanguagesOfTheDistributionAreOfferedAndTheChoiceIsStored() {
        System.setProperty("crowdin.distributionUrl", File("stubs/hosts/crowdin").toURI().toString())
        translations.init()
        until { Crowdin.getManifest() != null }
        val model = profileViewModel()
        var updated = false
        rule.setContent { HDTheme(null) { LanguageScreen(model, {}) { model.setLanguage(it); Crowdin.forceUpdate(context) { updated = true } } } }
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Français (FR)"))
        rule.onNodeWithText("Français (FR)").performClick()
        until { updated }
        assertEquals("fr", translations.getLastSavedLanguage())
        assertEquals(Locale.FRANCE, Locale.getDefault())
    }

    @Test
    fun j20_aDealerCodeIsCheckedOnTheServer() {
        val model = dealerViewModel()
        model.onEvent(DealerUIEvent.DealerCodeChanged("abcd"))
        model.onEvent(DealerUIEvent.RequestDealer(true))
        assertEquals(DealerState.DailerErrorCode.ShortCode, model.uiState.value.dealerErrorCode)
        model.onEvent(DealerUIEvent.DealerCodeChanged("NOPE01"))
        model.onEvent(DealerUIEvent.RequestDealer(true))
        until { !model.uiState.value.isLoading && model.uiState.value.dealerErrorCode != null }
        assertEquals(DealerState.DailerErrorCode.InvalidCode, model.uiState.value.dealerErrorCode)
        model.onEvent(DealerUIEvent.DealerCodeChanged(" Demo01 "))
        model.onEvent(DealerUIEvent.RequestDealer(true))
        until { model.uiState.value.isSuccess == true }
        assertEquals("demo01", prefs.getString("dealer", null))
        assertEquals("Demo Blinds", prefs.getString("dealertheme", null))
    }

    @Test
    fun j21_helpTopicsAndDealerContactRowsOpenTheirIntents() {
        runBlocking { GetDealerInfoInteractor(RestDealerRepository(api), prefs, themes, users).apply { input = GetDealerInfoInteractor.Input("DEMO01") }() }
        prefs.remove("user") // the user, with the dealer, comes from the server after the screen first drew
        lateinit var model: ProfileViewModel
        rule.setContent { HDTheme(null) { HelpBlissScreen(remember { profileViewModel().also { model = it } }, EmptyDestinationsNavigator) } }
        rule.onNodeWithText("Getting started").performClick()
        assertEquals(HelpTopicActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
        until { model.uiState.value.user != null }
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("+31 30 123 4567"))
        rule.onNodeWithText("+31 30 123 4567").performClick()
        val dial = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+31 30 123 4567", dial.data.toString())
        assertTrue(rule.onAllNodesWithText("Main Street 1, 1234 AB Utrecht").fetchSemanticsNodes().isNotEmpty())
    }

    private companion object {
        const val EMAIL = "jane@bliss.example"
        const val PASSWORD = "secret12"
    }
}
