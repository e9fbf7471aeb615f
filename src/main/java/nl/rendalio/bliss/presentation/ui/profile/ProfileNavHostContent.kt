/*
 * Registers the scan view model as a dependency for profile graph destinations. For a route
 * outside that graph it adds nothing. Otherwise it takes a ScanContinuousViewModelBliss tied to
 * the graph's back stack entry and offers it for injection.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.dependency
import com.ramcosta.composedestinations.utils.findDestination
import nl.rendalio.bliss.presentation.ui.NavGraphs
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss

@Composable
internal fun DependenciesContainerBuilder<*>.ProfileNavHostContent(
    navController: NavHostController
) {
    // A null route throws here. A route not found in NavGraphs.profile returns early without
    // registering anything.
    NavGraphs.profile.findDestination(
        requireNotNull(navBackStackEntry.destination.route)
    ) ?: return

    val navBackStackEntry = navBackStackEntry
    // Scope the scan view model to the profile graph so its destinations share it
    val parentEntry = remember(navBackStackEntry) {
        // Remembered per entry, so this lookup runs again only when the current back stack entry
        // changes.
        navController.getBackStackEntry(NavGraphs.profile.route)
    }

    val scanContinuousViewModelBliss = hiltViewModel<ScanContinuousViewModelBliss>(
        parentEntry
    )
    dependency(
        scanContinuousViewModelBliss
    )
}
