/*
 * Declares the argument-free settings destination, which renders SettingsScreen with only the
 * navigator and builds no dependency container.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsScreen

object SettingsScreenDestination : DirectionDestination {

    /**
     * Returns this object as a Direction for navigate calls.
     */
    operator fun invoke(): Direction = this

    override val baseRoute = "settings_screen"

    /**
     * The route equals baseRoute because this destination takes no arguments.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The first parameter of SettingsScreen keeps its default value
        SettingsScreen(
            navigator = destinationsNavigator
        )
    }
}
