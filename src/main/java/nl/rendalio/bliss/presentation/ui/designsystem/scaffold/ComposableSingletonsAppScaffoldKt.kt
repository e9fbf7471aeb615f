package nl.rendalio.bliss.presentation.ui.designsystem.scaffold

import androidx.compose.runtime.Composable
import nl.rendalio.bliss.presentation.ui.designsystem.AppText

/**
 * The slots of an AppScaffold preview: top bar, bottom bar, content and the whole scaffold.
 */
object ComposableSingletonsAppScaffoldKt {
    @JvmField
    var lambda_1: @Composable () -> Unit = { AppTopAppBar(title = "Title") }

    @JvmField
    var lambda_2: @Composable () -> Unit = {}

    @JvmField
    var lambda_3: @Composable () -> Unit = { AppText(text = "Content") }

    @JvmField
    var lambda_4: @Composable () -> Unit = { AppScaffold(topBar = lambda_1, bottomBar = lambda_2) { lambda_3() } }
}
