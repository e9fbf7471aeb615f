/*
 * Holds preview content for the room synchronization screen. The first lambda fills the screen
 * with a state that has one placeholder blind per synchronization status. The second lambda shows
 * the first one inside a Surface.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.toMutableStateList
import nl.rendalio.bliss.models.BlindSync
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType

internal object ComposableSingletonsSynchronizeRoomScreenKt {
    // Preview content: one blind per synchronization status
    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        2137259830, false, @Composable {
            // The two trailing empty lambdas are no-op callbacks, and the state's last argument is
            // null.
            SynchronizeRoomUI(
                SynchronizeRoomUIState(
                    "Room",
                    SynchronizeBlindStatus.values()
                        .mapIndexed { index, status ->
                            Pair<BlindSync, SynchronizeBlindStatus>(
                                BlindSync(
                                    "",
                                    "",
                                    "Blind $index",
                                    BlindType.Venetian,
                                    MotorType.HD1200,
                                    false,
                                    emptyList()
                                ), status
                            )
                        }
                        .toMutableStateList(),
                    null
                ),
                {},
                {}
            )
        }
    ) as @Composable () -> Unit

    /**
     * Object properties initialize in declaration order, so lambda-1 is already set when this
     * property is built and passes it to the Surface.
     */
    internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        419046427, false, @Composable {
        Surface(content = `lambda-1`)
        }
    ) as @Composable () -> Unit
}
