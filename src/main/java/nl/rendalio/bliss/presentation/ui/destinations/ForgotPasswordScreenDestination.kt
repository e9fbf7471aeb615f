/*
 * Declares the forgot-password screen as a destination with no arguments. Its content passes this
 * scope's navigator on to the screen.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.onboarding.ForgotPasswordScreen

object ForgotPasswordScreenDestination : DirectionDestination {
    override val baseRoute = "forgot_password_screen"
    /**
     * With no arguments to add, the full route is the base route unchanged.
     */
    override val route = baseRoute
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() = ForgotPasswordScreen(navigator = destinationsNavigator)
}
