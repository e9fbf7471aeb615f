/*
 * Shows the scene setup flow as a Compose screen: onCreate applies a theme from the stored
 * preferences, then runs the sceneSetup navigation graph inside it. One SceneSetupViewModel comes
 * from Hilt and is registered as a navigation dependency, so destinations in that graph can
 * receive the same instance and share its state.
 */
package nl.rendalio.bliss.presentation.ui.scenes

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.NavGraphs
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

class SceneSetupActivity : BaseActivity() {
    companion object {
        const val SCENE_IMAGE_KEY = "sceneImage"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Dark mode is on only when the stored "theme" int equals R.style.DarkTheme; an unset
            // value falls back to 0, which no resource id has, so the theme stays light.
            HDTheme(
                dealerTheme = prefMan.getString("dealertheme", null),
                darkTheme = prefMan.getInt(
                    "theme",
                    0,
                ) == R.style.DarkTheme,
                content = {
                    val viewModel: SceneSetupViewModel = hiltViewModel()
                    DestinationsNavHost(
                        navGraph = NavGraphs.sceneSetup,
                        dependenciesContainerBuilder = { dependency(viewModel) },
                    )
                },
            )
        }
    }
}
