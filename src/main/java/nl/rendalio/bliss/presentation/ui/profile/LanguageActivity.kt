/*
 * Shows the language picker screen, themed with the stored dealer theme and backed by
 * ProfileViewModel. Picking a language stores it through the view model. recreateAndAnimate then
 * rebuilds the Home, Profile and Language screens with fade animations, so they come back showing
 * the chosen language.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.TaskStackBuilder
import androidx.hilt.navigation.compose.hiltViewModel
import com.crowdin.platform.Crowdin
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.main.HomeActivity

class LanguageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            HDTheme(prefMan.getString("dealertheme", null), isDarkTheme()) {
                val model = hiltViewModel<ProfileViewModel>()

                // Assigned inside the composable content, so it is computed again whenever this
                // content recomposes.
                versionInfo = makeVersionString(this@LanguageActivity)
                LanguageScreen(
                    model,
                    remember(this) { { finish() } },
                    { languageKey ->
                        model.setLanguage(languageKey)
                        // setLanguage runs first, so the rebuilt activities read the new language
                        // key.
                        recreateAndAnimate()
                    }
                )
            }
        }
    }

    internal fun recreateAndAnimate() {
        // The new stack starts only when forceUpdate invokes this callback.
        Crowdin.forceUpdate(this) {
            val firstIntentSke = Intent(this, HomeActivity::class.java)
            val secondIntentRestaurantList = Intent(this, ProfileActivity::class.java)
            val thirdIntentRestaurantDetail = Intent(this, LanguageActivity::class.java)
            val options =
                ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
            // Started as one stack, the last intent, LanguageActivity, ends up on top; back then
            // leads to Profile, then Home.
            TaskStackBuilder.create(this)
                .addNextIntent(firstIntentSke)
                .addNextIntent(secondIntentRestaurantList)
                .addNextIntent(thirdIntentRestaurantDetail)
                .startActivities(options)
        }
    }
}
