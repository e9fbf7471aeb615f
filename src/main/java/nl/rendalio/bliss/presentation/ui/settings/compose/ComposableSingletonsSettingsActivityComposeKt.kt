/*
 * Hosts the settings navigation: the lambda creates a NavController that is remembered across
 * recompositions and hands it, with NavGraphs.settings, to DestinationsNavHost, which then shows
 * that graph's destinations.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.ramcosta.composedestinations.DestinationsNavHost
import nl.rendalio.bliss.presentation.ui.NavGraphs

object ComposableSingletonsSettingsActivityCompose {

    internal val `lambda-1`: @Composable () -> Unit = {
        val navController = rememberNavController()
        DestinationsNavHost(
            navGraph = NavGraphs.settings,
            navController = navController
        )
    }
}
