package nl.rendalio.bliss.presentation.ui.destinations

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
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
        // The view model is looked up from this container by type. The two callbacks share one
        // type, so they are made here: back closes the activity, a valid code closes the task.
        val dependencyContainer = buildDependencies()
        val activity = LocalContext.current as Activity
        DealerScreen(
            dependencyContainer.require<DealerViewModel>(),
            { activity.finish() },
            { activity.finishAffinity() }
        )
    }
}
