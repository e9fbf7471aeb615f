/*
 * Hosts the profile screens in one activity. It first sets versionInfo, then themes the content
 * with the stored dealer theme and dark mode, and then runs a navigation host over the profile
 * graph. One ProfileViewModel goes to the destinations builder, and the graph's shared
 * dependencies come from ProfileNavHostContent.
 */
package nl.rendalio.bliss.presentation.ui.profile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import com.ramcosta.composedestinations.DestinationsNavHost
import nl.rendalio.bliss.presentation.ui.NavGraphs
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

class ProfileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        versionInfo = makeVersionString(this)
        setContent {
            HDTheme(
                dealerTheme = prefMan.getString("dealertheme", null),
                darkTheme = isDarkTheme()
            ) {
                val navController = rememberNavController()
                // Taken outside the nav host, so it is scoped to the activity rather than to a
                // single back stack entry, and survives navigation within the graph.
                val viewModel = hiltViewModel<ProfileViewModel>()
                DestinationsNavHost(
                    navGraph = NavGraphs.profile,
                    navController = navController,
                    dependenciesContainerBuilder = {
                        ProfileNavHostContent(navController)
                    },
                    manualComposableCallsBuilder = ProfileDestinationsBuilder(this@ProfileActivity, viewModel)
                )
            }
        }
    }
}
