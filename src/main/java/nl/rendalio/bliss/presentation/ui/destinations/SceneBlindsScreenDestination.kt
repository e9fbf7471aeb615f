/*
 * Defines the argument-free destination for the scene blinds screen. Composing it passes the
 * scope's navigator and a container-supplied view model.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.scenes.SceneBlindsScreen

object SceneBlindsScreenDestination : DirectionDestination {
    override val baseRoute = "scene_blinds_screen"
    override val route = baseRoute
    operator fun invoke(): Direction {
        return this
    }
    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        // Only the view model comes from the container, looked up by type; the navigator comes
        // from the destination scope.
        SceneBlindsScreen(navigator = destinationsNavigator, viewModel = dependencyContainer.require(false),
        )
    }
}
