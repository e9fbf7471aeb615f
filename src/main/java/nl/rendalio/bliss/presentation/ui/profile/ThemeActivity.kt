/*
 * Shows the theme picker screen. When a theme is picked, it saves the choice through the profile
 * view model and then rebuilds the home, profile and theme screens as one fresh back stack with a
 * fade. Closing the picker only finishes this activity.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.TaskStackBuilder
import androidx.hilt.navigation.compose.hiltViewModel
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.main.HomeActivity

class ThemeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            HDTheme(
                prefMan.getString("dealertheme", null),
                isDarkTheme()
            ) {
                val model: ProfileViewModel = hiltViewModel()
                versionInfo = makeVersionString(this@ThemeActivity)
                // The first lambda closes the picker. The trailing one gets the chosen theme and
                // saves it before the rebuild, so the recreated screens are built after the choice
                // is stored.
                ThemeScreen(model, { finish() }) {
                    model.saveThemesSelection(it)
                    recreateAndAnimate()
                }
            }
        }
    }

    private fun recreateAndAnimate(){
        val thisActivity = this
        val home = Intent(thisActivity, HomeActivity::class.java)
        val profile = Intent(thisActivity, ProfileActivity::class.java)
        val theme = Intent(thisActivity, ThemeActivity::class.java)

        // The cross-fade is passed to the whole stack start, so the rebuild does not show the
        // usual transition.
        val options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()

        // Launching home, then profile, then theme as one task stack leaves back navigation going
        // theme, then profile, then home.
        val stackBuilder = TaskStackBuilder.create(thisActivity)
        stackBuilder.addNextIntent(home)
        stackBuilder.addNextIntent(profile)
        stackBuilder.addNextIntent(theme)
        stackBuilder.startActivities(options)
        finish() // this one we must manually destroy
    }

}
