/*
 * Declares the Bliss help screen as a destination with no arguments. Its content gives the screen
 * this scope's navigator.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.help.HelpBlissScreen

object HelpBlissScreenDestination : DirectionDestination {
    override val baseRoute = "help_bliss_screen"
    override val route = baseRoute
    /**
     * Invoking the object returns the object itself as the Direction to navigate to.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() = HelpBlissScreen(navigator = destinationsNavigator)
}
