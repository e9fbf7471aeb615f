/*
 * Hosts each generated navigation graph in a Robolectric activity, with every destination's
 * content replaced by a Text of its route. It checks where each graph starts and that navigation
 * arguments arrive. host() builds the activity, composes a DestinationsNavHost with those manual
 * calls, and idles the main looper. That way the first navigation has happened before the
 * controller is returned.
 */
package nl.rendalio.bliss.presentation.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.destinations.BlindPreviewScreenDestination
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewNavArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The generated graphs under Navigation, each screen's content replaced by its route. */
@RunWith(RobolectricTestRunner::class)
class NavGraphsTest {
    /**
     * Recurses through nested graphs, so the host gets a replacement for every destination and not
     * only for those at the top level.
     */
    private fun NavGraphSpec.all(): List<DestinationSpec<*>> =
        destinationsByRoute.values + nestedNavGraphs.flatMap { it.all() }

    private fun host(graph: NavGraphSpec): NavHostController {
        lateinit var nav: NavHostController
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            nav = rememberNavController()
            DestinationsNavHost(navGraph = graph, navController = nav, manualComposableCallsBuilder = {
                graph.all().forEach { composable(it) { Text(destination.route) } }
            })
        }
        // Without this idle, the composition and the start navigation would still be pending, and
        // reading the lateinit nav could throw.
        shadowOf(Looper.getMainLooper()).idle()
        return nav
    }

    @Test
    fun everyGraphOpensAtItsStartScreen() {
        val graphs = with(NavGraphs) {
            listOf(signIn, signUpScreen, dealerScreen, languageGraph, themeGraph, profile, settings, sceneSetup, blindSettings, root)
        }
        for (graph in graphs) {
            var start = graph.startRoute
            // A start route may itself be a nested graph. Descending until a plain destination
            // gives the route the controller actually lands on.
            while (start is NavGraphSpec) start = start.startRoute
            assertEquals(start.route, host(graph).currentDestination?.route)
        }
    }

    @Test
    fun argumentsReachTheScreensSavedState() {
        val nav = host(NavGraphs.root)
        // The room string holds a slash and spaces, which the route has to carry through encoding
        // intact.
        val args = BlindPreviewNavArgs(Blind(name = "Kitchen 1"), "Living room / 2")
        nav.navigate(BlindPreviewScreenDestination(args).route)
        shadowOf(Looper.getMainLooper()).idle()
        // As a screen's hiltViewModel() gets it: from the entry's default factory and extras
        val entry = nav.currentBackStackEntry!!
        // Builds the ViewModel the way hiltViewModel does for a screen, so its SavedStateHandle is
        // the one filled from the entry's arguments.
        val state = ViewModelProvider.create(
            entry.viewModelStore, entry.defaultViewModelProviderFactory, entry.defaultViewModelCreationExtras
        )[State::class.java]
        assertEquals(args, state.handle.navArgs<BlindPreviewNavArgs>())
    }

    class State(val handle: SavedStateHandle) : ViewModel()
}
