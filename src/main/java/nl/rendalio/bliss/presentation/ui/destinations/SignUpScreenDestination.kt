/*
 * Registers the sign-up screen as an argument-free navigation destination whose route is just its
 * base route, so the object can act as its own Direction. On composition it builds the
 * destination's dependencies, takes the SignUpViewModel from them and hands it to SignUpScreen
 * with two callbacks tied to the hosting activity.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.onboarding.SignUpScreen
import nl.rendalio.bliss.presentation.ui.onboarding.SignUpViewModel

object SignUpScreenDestination : DirectionDestination {
    override val baseRoute: String = "sign_up_screen"
    override val route: String = baseRoute
    /**
     * With no arguments to encode, the object itself is the complete Direction.
     */
    operator fun invoke(): Direction {
        return this
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val dependencies = buildDependencies()
        // The two callbacks share one type, so they are made here: back closes the activity, a
        // created account closes the task.
        val activity = LocalContext.current as Activity
        SignUpScreen(
            dependencies.require<SignUpViewModel>(),
            { activity.finish() },
            { activity.finishAffinity() }
        )
    }
}
