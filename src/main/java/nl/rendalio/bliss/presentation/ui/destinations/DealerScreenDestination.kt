package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.profile.DealerScreen
import nl.rendalio.bliss.presentation.ui.profile.DealerViewModel

/**
 * The route takes no arguments, so this object is itself the Direction used to navigate here.
 */
object DealerScreenDestination : DirectionDestination {
    override val baseRoute = "dealer_screen"
    override val route = baseRoute
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The view model and both callbacks are looked up from this container by type, in argument
        // order.
        val dependencyContainer = buildDependencies()
        DealerScreen(
            dependencyContainer.require<DealerViewModel>(),
            dependencyContainer.require<Function0<Unit>>(),
            dependencyContainer.require<Function0<Unit>>()
        )
    }
}
