/*
 * Gives the blind scanning screen a fixed route with no arguments, so the object serves as its own
 * Direction. Content takes the barcode view, beep manager and scanning view model from the host's
 * dependencies, looked up by type, and passes them with the navigator to ScanBlindScreen.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import androidx.compose.runtime.Composable
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.google.zxing.client.android.BeepManager
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScanBlindScreen
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss

object ScanBlindScreenDestination : DirectionDestination {
    override val baseRoute = "scan_blind_screen"
    override val route = baseRoute
    /**
     * Returning this works because a DirectionDestination is a DirectionDestinationSpec, which is
     * already a Direction to its route.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The capture activity hands in its barcode view, beeper and scan view model.
        val dependencyContainer = buildDependencies()
        ScanBlindScreen(
            navigator = destinationsNavigator,
            barcodeView = dependencyContainer.require<DecoratedBarcodeView>(),
            beepManager = dependencyContainer.require<BeepManager>(),
            scanViewModel = dependencyContainer.require<ScanContinuousViewModelBliss>(),
        )
    }
}
