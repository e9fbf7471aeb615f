package nl.rendalio.bliss.presentation.ui.setup.gen2

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import nl.rendalio.bliss.presentation.ui.NavGraphs
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * The zxing capture activity of blind setup: hosts the root graph, which opens on the scan screen,
 * and hands that screen the barcode view, the beeper and the scan view model.
 */
class SetupBlindActivityCompose : BaseActivity() {
    private val scanViewModel: ScanContinuousViewModelBliss by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val barcodeView = DecoratedBarcodeView(this).apply { initializeFromIntent(intent) }
        val beepManager = BeepManager(this)
        setContent {
            HDTheme(prefMan.getString("dealertheme", null), isDarkTheme()) {
                DestinationsNavHost(
                    navGraph = NavGraphs.root,
                    dependenciesContainerBuilder = {
                        dependency(barcodeView)
                        dependency(beepManager)
                        dependency(scanViewModel)
                    }
                )
            }
        }
    }
}
