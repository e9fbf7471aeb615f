/*
 * Declares the argument-free navigation destination for the scene name step, showing
 * SceneNameScreen with the destinations navigator and a SceneSetupViewModel taken from the
 * dependency container.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.scenes.SceneNameScreen
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel

object SceneNameScreenDestination : DirectionDestination {

    /**
     * Calling the object returns the object itself as a Direction, so callers can write
     * navigate(SceneNameScreenDestination()).
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "scene_name_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The require below throws if no SceneSetupViewModel is registered in this container.
        val dependenciesContainer = buildDependencies()
        SceneNameScreen(
            destinationsNavigator,
            dependenciesContainer.require<SceneSetupViewModel>()
        )
    }
}
