/*
 * Registers the theme screen as an argument-free destination. Its content builds the destination's
 * dependencies and resolves all three ThemeScreen arguments from them by type: the
 * ProfileViewModel, a () -> Unit callback, and one more value.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.profile.ProfileViewModel
import nl.rendalio.bliss.presentation.ui.profile.ThemeScreen

object ThemeScreenDestination : DirectionDestination {
    override val baseRoute: String = "theme_screen"
    override val route: String = baseRoute
    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencies = buildDependencies()
        // The last require names no type, so Kotlin infers it from ThemeScreen's matching
        // parameter.
        ThemeScreen(
            dependencies.require<ProfileViewModel>(),
            dependencies.require<() -> Unit>(),
            dependencies.require()
        )
    }
}
