/*
 * Shows the blind settings screens in their own activity. On first creation it hands the blind and
 * room name from the intent to BlindSettingsViewModel. It then sets a themed Compose navigation
 * host whose destinations can take both view models and a callback that finishes the activity.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.navigation.dependency
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.NavGraphs
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * Hosts the blind settings graph for the blind (extra "RendaLioBlind") of a room (extra
 * "RendaLioRoom"). Its start screen takes both view models and the back callback from here.
 */
class BlindSettingsActivity : BaseActivity() {
    /**
     * Scoped to the activity through viewModels(), so it outlives configuration changes, and every
     * destination given it by the host shares this one instance.
     */
    private val viewModel: BlindSettingsViewModel by viewModels()
    private val multiViewModel: MultiConnectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, so a recreation does not apply the intent's blind again over the
        // retained view model. A missing extra or one that is not a Blind skips updateBlind, and a
        // missing room passes a null name.
        if (savedInstanceState == null) {
            (intent.getSerializableExtra("RendaLioBlind") as? Blind)?.let { blind ->
                viewModel.updateBlind(blind, (intent.getSerializableExtra("RendaLioRoom") as? Room)?.name)
            }
        }
        // Finishing the activity is the way back out of the graph's start screen.
        val onBack: () -> Unit = { finish() }
        setContent {
            // The theme takes the stored "dealertheme" preference, null when unset, together with
            // isDarkTheme().
            HDTheme(prefMan.getString("dealertheme", null), isDarkTheme()) {
                DestinationsNavHost(
                    navGraph = NavGraphs.blindSettings,
                    dependenciesContainerBuilder = {
                        dependency(viewModel)
                        dependency(multiViewModel)
                        dependency(onBack)
                    }
                )
            }
        }
    }
}
