/*
 * Sets Compose content themed by the stored dealer theme and the dark-mode flag, and runs the
 * signIn navigation graph inside it. The sign-in destination's content is supplied here, so that
 * screen gets a LoginViewModel and actions bound to this activity.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import nl.rendalio.bliss.presentation.ui.NavGraphs
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.destinations.ForgotPasswordScreenDestination
import nl.rendalio.bliss.presentation.ui.destinations.SignInScreenDestination

/**
 * Hosts the sign-in graph: log in, and forgot password from there. The sign-in screen is called by
 * hand, with this activity's view model and its three callbacks.
 */
class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            HDTheme(prefMan.getString("dealertheme", null), isDarkTheme()) {
                // Obtained outside the nav host, so its owner is the activity rather than a
                // destination's back stack entry, and it outlives navigation between the two
                // screens.
                val viewModel: LoginViewModel = hiltViewModel()
                DestinationsNavHost(
                    navGraph = NavGraphs.signIn,
                    manualComposableCallsBuilder = {
                        composable(SignInScreenDestination) {
                            SignInScreen(
                                viewModel,
                                onNavigationClicked = { finish() },
                                onFinishAffinityClicked = { finishAffinity() },
                                onForgetPasswordClicked = {
                                    destinationsNavigator.navigate(ForgotPasswordScreenDestination)
                                },
                            )
                        }
                    }
                )
            }
        }
    }
}
