/*
 * Defines the argument-free navigation destination for the profile screen, reached through a fixed
 * route. Composing it builds a dependency container and fills all eight screen parameters from it.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.profile.ProfileScreen

object ProfileScreenDestination : DirectionDestination {
    override val baseRoute = "profile_screen"
    override val route = baseRoute
    /**
     * Returns the object itself, so ProfileScreenDestination() serves as the direction to navigate
     * to.
     */
    operator fun invoke(): Direction {
        return this
    }
    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencyContainer = buildDependencies()
        // Each parameter, callback or manager, is looked up by its declared type, so every type
        // here must be available in the container.
        ProfileScreen(
                viewModel = dependencyContainer.require(false),
                onCloseClick = dependencyContainer.require(false),
                onLanguageChangeClicked = dependencyContainer.require(false),
                translationManager = dependencyContainer.require(false),
                onSignOutConfirmed = dependencyContainer.require(false),
                onResetPasswordCheckEmailConfirmed = dependencyContainer.require(false),
                onDeleteAccountConfirmed = dependencyContainer.require(false),
                onHelpButtonClicked = dependencyContainer.require(false),
        )
    }
}
