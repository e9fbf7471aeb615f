/*
 * Declares the Tuiss help screen as a destination with no arguments. Like the Bliss help screen,
 * it receives only the navigator.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.help.HelpTuissScreen

object HelpTuissScreenDestination : DirectionDestination {
    override val baseRoute = "help_tuiss_screen"
    /**
     * The route has no argument placeholders, so it equals the base route.
     */
    override val route = baseRoute
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() = HelpTuissScreen(navigator = destinationsNavigator)
}
