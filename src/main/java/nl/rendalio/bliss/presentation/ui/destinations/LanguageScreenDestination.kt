/*
 * Defines the argument-free navigation destination for the language screen. Its content builds a
 * dependency container and fills each of the screen's parameters from it.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.profile.LanguageScreen

object LanguageScreenDestination : DirectionDestination {
    override val baseRoute = "language_screen"
    /**
     * With no arguments the route has nothing beyond its base name.
     */
    override val route = baseRoute
    operator fun invoke(): Direction {
        return this
    }
    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        // Each argument is looked up by its parameter type.
        LanguageScreen(
                viewModel = dependencyContainer.require(false),
                onNavigationClicked = dependencyContainer.require(false),
                onCheckBoxClicked = dependencyContainer.require(false),
        )
    }
}
