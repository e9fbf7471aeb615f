/*
 * Inflates the app's layouts under Robolectric and checks that the server's error keys map to
 * string resources. Each generated binding's inflate runs bind(), which fails when a view the
 * binding expects is missing or has another class. Layouts read through findViewById are checked
 * separately, by inflating each one and looking up one id in it.
 */
package nl.rendalio.bliss.presentation

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import nl.rendalio.bliss.network.util.HDErrorCode
import nl.rendalio.bliss.presentation.databinding.*
import nl.rendalio.bliss.presentation.util.UiText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /**
     * Inflation runs under LightTheme, so attributes the layouts take from the theme resolve as
     * they do in the app.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.LightTheme)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun `every binding inflates its layout and finds its views`() {
        // bind() throws when a view is missing or of another type than the binding casts to.
        val bindings: List<(LayoutInflater) -> ViewBinding> = listOf(
            ActivityHomeBinding::inflate, ActivityPreselectBlindsBinding::inflate,
            ActivityRoomHealthBinding::inflate, ActivityRoomcontrolBinding::inflate,
            ActivitySettingsEditsceneBinding::inflate, ActivitySettingsLimitsBinding::inflate,
            ActivitySettingsOpenfabricBinding::inflate, ActivitySettingsRemoteBinding::inflate,
            ActivitySettingsRoomblindsBinding::inflate, ActivitySettingsRoomnameBinding::inflate,
            ActivitySplashBinding::inflate, ActivityTimerNewBinding::inflate, AppToolbarBinding::inflate,
            CardHealthRoomBinding::inflate, DialogGenericBinding::inflate, DialogGenericNewBinding::inflate,
            ItemBlissTypeBinding::inflate, ItemHomeRoomBinding::inflate, ItemHomeRoomWithscenesBinding::inflate,
            ItemKnownDeviceBinding::inflate, OverlayTimerDoneBinding::inflate, SheetMovementStatusBinding::inflate,
        )
        // Each entry is a function reference, so calling it with the inflater performs the full
        // inflate and bind. A failure throws before the assertion is reached.
        bindings.forEach { assertNotNull(it(inflater).root) }
        // Layouts that their users read with findViewById.
        mapOf(R.layout.item_health_device to R.id.healthBlindBatTv, R.layout.item_scene_device to R.id.sceneRemoveBtn,
            R.layout.card_health_room to R.id.healthLastCheckedTv).forEach { (layout, id) ->
            assertNotNull(inflater.inflate(layout, null).findViewById(id))
        }
    }

    @Test
    fun `the server's error keys resolve to their strings`() {
        // Ties each HDErrorCode's stringKey to a named resource, so renaming either the key or the
        // string makes this fail.
        assertEquals(context.getString(R.string.onboarding_invalidPasswordOrEmail),
            UiText.StringKey(HDErrorCode.InvalidLogin.stringKey).asString(context))
        assertEquals(context.getString(R.string.onboarding_resetPassword),
            UiText.StringKey(HDErrorCode.ResetPassword.stringKey).asString(context))
    }
}
