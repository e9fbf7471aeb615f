/*
 * Navigation destination for BlindNameAndRoomScreen, keyed by a Blind and a ScreenMode. It builds
 * the route from both values, declares an enum nav type for the mode, and rebuilds
 * BlindNameAndRoomScreenNavArgs from a Bundle or a SavedStateHandle.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.navtype.blindNavType
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomScreen
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomScreenNavArgs
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScreenMode

object BlindNameAndRoomScreenDestination : TypedDestination<BlindNameAndRoomScreenNavArgs> {
    /**
     * A single instance serializes the mode in invoke and reads it back in argsFrom, so both sides
     * agree on the format.
     */
    private val screenModeNavType = DestinationsEnumNavType(ScreenMode::class.java)

    override val baseRoute = "blind_name_and_room_screen"
    /**
     * The blind comes first and the mode second; invoke has to write the segments in this same
     * order.
     */
    override val route = "$baseRoute/{blind}/{mode}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("blind") { type = blindNavType },
            navArgument("mode") { type = screenModeNavType },
        )

    override fun invoke(navArgs: BlindNameAndRoomScreenNavArgs): Direction = with(navArgs) { invoke(blind, mode) }

    /**
     * The mode segment is written by the same enum nav type that argsFrom reads.
     */
    operator fun invoke(blind: Blind, mode: ScreenMode): Direction = Direction(
        baseRoute + "/${blindNavType.serializeValue(blind)}" +
            "/${screenModeNavType.serializeValue(mode)}"
    )

    @Composable
    override fun DestinationScope<BlindNameAndRoomScreenNavArgs>.Content() {
        // The screen receives a navigator for moving forward and a back navigator for returning a
        // result to the screen that opened it.
        BlindNameAndRoomScreen(navigator = destinationsNavigator, resultNavigator = resultBackNavigator())
    }

    /**
     * If the bundle is null or either key is absent, argsFrom goes to missing with that key.
     */
    override fun argsFrom(bundle: Bundle?): BlindNameAndRoomScreenNavArgs = BlindNameAndRoomScreenNavArgs(
        blind = blindNavType.safeGet(bundle, "blind") ?: missing("blind"),
        mode = screenModeNavType.safeGet(bundle, "mode") ?: missing("mode"),
    )

    /**
     * The same keys are read from the SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): BlindNameAndRoomScreenNavArgs = BlindNameAndRoomScreenNavArgs(
        blind = blindNavType.get(savedStateHandle, "blind") ?: missing("blind"),
        mode = screenModeNavType.get(savedStateHandle, "mode") ?: missing("mode"),
    )
}
