/*
 * Routes to the room order screen, carrying the rooms as a single string segment. invoke
 * serializes that string with the string nav type. argsFrom reads it back from a Bundle or a
 * SavedStateHandle into RoomOrderScreenNavArgs, throwing through missing when it is absent. This
 * object treats the string as opaque text and never parses it.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomOrderScreen
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomOrderScreenNavArgs

object RoomOrderScreenDestination : TypedDestination<RoomOrderScreenNavArgs> {
    override val baseRoute = "room_order_screen"
    override val route = "$baseRoute/{rooms}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("rooms") { type = DestinationsStringNavType },
        )

    override fun invoke(navArgs: RoomOrderScreenNavArgs): Direction = with(navArgs) { invoke(rooms) }

    operator fun invoke(rooms: String): Direction = Direction(
        baseRoute + "/${DestinationsStringNavType.serializeValue("rooms", rooms)}"
    )

    @Composable
    override fun DestinationScope<RoomOrderScreenNavArgs>.Content() {
        // Only the navigator is passed; the rooms string stays in the entry's arguments for
        // argsFrom to read.
        RoomOrderScreen(navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): RoomOrderScreenNavArgs = RoomOrderScreenNavArgs(
        rooms = DestinationsStringNavType.safeGet(bundle, "rooms") ?: missing("rooms"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): RoomOrderScreenNavArgs = RoomOrderScreenNavArgs(
        rooms = DestinationsStringNavType.get(savedStateHandle, "rooms") ?: missing("rooms"),
    )
}
