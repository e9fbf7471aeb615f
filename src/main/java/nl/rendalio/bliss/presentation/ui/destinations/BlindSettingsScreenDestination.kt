/*
 * Ties the blind settings screen to a fixed route with no arguments, so navigating to it takes the
 * object itself as its Direction. Its content pulls the screen's two view models and back callback
 * from the dependencies the host registered, and hands the screen two result recipients.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindSettingsScreen
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindSettingsViewModel

object BlindSettingsScreenDestination : DirectionDestination {
    override val baseRoute = "blind_settings_screen"
    override val route = baseRoute
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Both view models and the back callback come from the host, by type.
        val dependencyContainer = buildDependencies()
        // Neither recipient names its types here; Kotlin infers both from the matching parameters
        // of BlindSettingsScreen, and those types decide whose results each one receives.
        BlindSettingsScreen(
            navigator = destinationsNavigator,
            viewModel = dependencyContainer.require<BlindSettingsViewModel>(),
            multiViewModel = dependencyContainer.require<MultiConnectViewModel>(),
            onNavigationClicked = dependencyContainer.require<() -> Unit>(),
            blindEditNameResultRecipient = resultRecipient(),
            blindSpeedResultRecipient = resultRecipient(),
        )
    }
}
