/*
 * Runs the onboarding Compose screens, LoginActivity and SignUpActivity, against a StubServer that
 * already holds one account, EMAIL with PASSWORD. The abstract base owns the server and the
 * helpers, while each subclass supplies the compose rule that launches its activity. Tests reach
 * fields by their position among text inputs and buttons by their text. They read the next started
 * activity from the Robolectric shadow.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import nl.rendalio.bliss.presentation.ui.main.HomeActivity
import nl.rendalio.stubs.server.StubServer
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

/** Log in, forgot password and sign up through their screens against the stub server. */
abstract class OnboardingTest<A : ComponentActivity> {
    /**
     * Base-class initializers run before the subclass's rule property is built, so the base URL
     * and the known account are in place before the rule launches the activity.
     */
    protected val server = StubServer().start().also {
        System.setProperty("bliss.baseUrl", it.baseUrl)
        it.addAccount(EMAIL, PASSWORD)
    }

    abstract val rule: AndroidComposeTestRule<ActivityScenarioRule<A>, A>

    @After
    fun tearDown() = server.shutdown()

    /**
     * field is the index among the nodes that accept text. The tests use 0 for the e-mail, 1 for
     * the password and 2 for the confirmation.
     */
    protected fun type(field: Int, text: String) = rule.onAllNodes(hasSetTextAction())[field].performTextInput(text)

    // By the node's click action, so a field or button scrolled out of the small test screen is reached too.
    protected fun click(text: String) =
        rule.onAllNodes(hasText(text, substring = true) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Waits up to 10 seconds for any node containing text; the rule fails the test if the text
     * never appears.
     */
    protected fun awaitText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * nextStartedActivity removes the intent it returns, and null means that nothing was started.
     */
    protected fun startedActivity() = shadowOf(rule.activity).nextStartedActivity?.component?.className

    companion object {
        const val EMAIL = "known@bliss.example"
        const val PASSWORD = "secret12"
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginTest : OnboardingTest<LoginActivity>() {
    @get:Rule
    override val rule = createAndroidComposeRule<LoginActivity>()

    @Test
    fun `log in lands on Home, a wrong password shows the error and stays`() {
        type(0, EMAIL)
        // A wrong password for the known account: the error must show, and no activity may start.
        type(1, "wrongpass")
        click("Log in")
        awaitText("The e-mail address or password is wrong.")
        assertNull(startedActivity())

        click("OK")
        // Replaces the text instead of appending to it, since the password field still holds
        // wrongpass.
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement(PASSWORD)
        click("Log in")
        // peekNextStartedActivity leaves the intent in place, so startedActivity can still read it
        // below.
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, startedActivity())
    }

    @Test
    fun `forgot password for a known e-mail shows the sent notice`() {
        click("Forgot password?")
        type(0, EMAIL)
        click("Send")
        awaitText("Check your e-mail")
    }
}

@RunWith(RobolectricTestRunner::class)
class SignUpTest : OnboardingTest<SignUpActivity>() {
    @get:Rule
    override val rule = createAndroidComposeRule<SignUpActivity>()

    /**
     * Fills the e-mail, a 9-character password and the matching confirmation, accepts the terms,
     * then submits.
     */
    private fun signUp(email: String) {
        type(0, email)
        type(1, "newpass12")
        type(2, "newpass12")
        click("I accept the terms")
        click("Sign up")
    }

    @Test
    fun `sign up with a new e-mail creates the account and goes Home`() {
        signUp("new@bliss.example")
        awaitText("Account created")
        click("Continue")
        assertEquals(HomeActivity::class.java.name, startedActivity())
    }

    @Test
    fun `sign-up needs a valid e-mail, matching passwords of 8 characters and the terms accepted`() {
        // Taken from the activity's ViewModelStore, so the events below go straight to the model
        // kept for that activity, without going through the screen.
        val model = ViewModelProvider(rule.activity)[SignUpViewModel::class.java]
        fun state() = model.uiState.value
        listOf(
            SignUpUIEvent.EmailChanged("user@bliss.example"),
            SignUpUIEvent.PasswordChanged("secret12"),
            SignUpUIEvent.ConfirmPasswordChanged("secret12"),
        ).forEach(model::onEvent)
        // Every field is valid, but the terms are not accepted yet.
        assertFalse(state().isValidSignUp)
        model.onEvent(SignUpUIEvent.CheckTermsAndConditionChanged(true))
        assertTrue(state().isValidSignUp)

        model.onEvent(SignUpUIEvent.ConfirmPasswordChanged("secret13"))
        assertEquals(SignUpState.PasswordErrorCode.ConfirmPasswordNotMatching, state().confirmPasswordErrorCode)
        assertFalse(state().isValidSignUp)
        model.onEvent(SignUpUIEvent.ConfirmPasswordChanged("secret12"))
        // A password changed after the confirmation no longer matches it.
        model.onEvent(SignUpUIEvent.PasswordChanged("secret13"))
        assertFalse(state().isValidSignUp)
        model.onEvent(SignUpUIEvent.PasswordChanged("secret12"))
        model.onEvent(SignUpUIEvent.EmailChanged("user@"))
        assertEquals(SignUpState.EmailErrorCode.EmailNotValid, state().emailErrorCode)
        assertFalse(state().isValidSignUp)
        model.onEvent(SignUpUIEvent.EmailChanged("user@bliss.example"))
        // "short" has 5 characters, fewer than the 8 that the test name requires.
        model.onEvent(SignUpUIEvent.PasswordChanged("short"))
        assertEquals(SignUpState.PasswordErrorCode.ShortPassword, state().passwordErrorCode)
        assertFalse(state().isValidSignUp)
    }

    @Test
    fun `a taken e-mail shows the error`() {
        // EMAIL is already on the server, so this sign-up must be refused.
        signUp(EMAIL)
        awaitText("An account with this e-mail address already exists.")
    }
}
