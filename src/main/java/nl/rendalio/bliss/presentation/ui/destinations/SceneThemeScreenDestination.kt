/*
 * Declares the argument-free destination for the scene theme step, which renders SceneThemeScreen
 * with the navigator and a view model from the dependency container.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel
import nl.rendalio.bliss.presentation.ui.scenes.SceneThemeScreen

object SceneThemeScreenDestination : DirectionDestination {

    operator fun invoke(): Direction = this

    override val baseRoute = "scene_theme_screen"

    /**
     * With no navigation arguments, the full route is just the base route, "scene_theme_screen".
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Asks for the same SceneSetupViewModel type as the scene name destination, and require
        // throws when the container holds none.
        val dependenciesContainer = buildDependencies()
        SceneThemeScreen(
            destinationsNavigator,
            dependenciesContainer.require<SceneSetupViewModel>()
        )
    }
}
