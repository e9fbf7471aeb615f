package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.onboarding.LoginViewModel
import nl.rendalio.bliss.presentation.ui.onboarding.SignInScreen

object SignInScreenDestination : DirectionDestination {

    operator fun invoke(): Direction = this

    override val baseRoute = "sign_in_screen"

    /**
     * No navigation arguments, so the route is just the base route.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Each require below throws if its type is missing, so both LoginViewModel and a () ->
        // Unit must be registered.
        val dependenciesContainer = buildDependencies()
        // All three callbacks are looked up by type, so they resolve to the same () -> Unit dependency
        SignInScreen(
            dependenciesContainer.require<LoginViewModel>(),
            dependenciesContainer.require<() -> Unit>(),
            dependenciesContainer.require<() -> Unit>(),
            dependenciesContainer.require<() -> Unit>()
        )
    }
}
