/*
 * Navigation destination for BlindFirmwareUpdateScreen with a single Room argument. It turns a
 * Room into a route, declares the nav type of that argument, and reads the Room back from a Bundle
 * or a SavedStateHandle.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateScreen
import nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateScreenNavArgs
import nl.rendalio.bliss.presentation.ui.navtype.roomNavType

object BlindFirmwareUpdateScreenDestination : TypedDestination<BlindFirmwareUpdateScreenNavArgs> {
    override val baseRoute = "blind_firmware_update_screen"
    /**
     * The key "room" appears in the route, in arguments and in both argsFrom overloads, and it
     * must stay the same in all four.
     */
    override val route = "$baseRoute/{room}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("room") { type = roomNavType },
        )

    override fun invoke(navArgs: BlindFirmwareUpdateScreenNavArgs): Direction = with(navArgs) { invoke(room) }

    /**
     * roomNavType serializes the whole Room into the one segment after baseRoute.
     */
    operator fun invoke(room: Room): Direction = Direction(
        baseRoute + "/${roomNavType.serializeValue(room)}"
    )

    @Composable
    override fun DestinationScope<BlindFirmwareUpdateScreenNavArgs>.Content() {
        // The screen receives a back navigator so it can return a result to the screen that opened
        // it; the result type is inferred from the screen's parameter.
        BlindFirmwareUpdateScreen(resultNavigator = resultBackNavigator())
    }

    /**
     * A null bundle or an absent key goes to missing("room").
     */
    override fun argsFrom(bundle: Bundle?): BlindFirmwareUpdateScreenNavArgs = BlindFirmwareUpdateScreenNavArgs(
        room = roomNavType.safeGet(bundle, "room") ?: missing("room"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): BlindFirmwareUpdateScreenNavArgs = BlindFirmwareUpdateScreenNavArgs(
        room = roomNavType.get(savedStateHandle, "room") ?: missing("room"),
    )
}
