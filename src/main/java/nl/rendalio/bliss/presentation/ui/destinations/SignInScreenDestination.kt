package nl.rendalio.bliss.presentation.ui.destinations

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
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
        // The require below throws if no LoginViewModel is registered. The three callbacks share
        // one type, so they are made here: back closes the activity, a signed-in user closes the
        // task, and forgot password opens its screen.
        val dependenciesContainer = buildDependencies()
        val activity = LocalContext.current as Activity
        SignInScreen(
            dependenciesContainer.require<LoginViewModel>(),
            { activity.finish() },
            { activity.finishAffinity() },
            { destinationsNavigator.navigate(ForgotPasswordScreenDestination) }
        )
    }
}
