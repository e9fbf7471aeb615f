/*
 * Holds one cached composable lambda that renders HelpTuissScreenUI with a no-op navigation
 * callback. It is built once via composableLambdaInstance, so the same instance is reused.
 */
package nl.rendalio.bliss.presentation.ui.help

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda for the Tuiss help screen preview.
object ComposableSingletonsHelpTuissScreen {

    internal var lambda_1: @Composable () -> Unit = composableLambdaInstance(
        -675306895,
        false,
        @Composable {
            HelpTuissScreenUI(onNavigationClicked = {})
        }
    ) as @Composable () -> Unit
}
