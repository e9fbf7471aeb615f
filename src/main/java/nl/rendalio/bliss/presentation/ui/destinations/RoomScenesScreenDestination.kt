/*
 * Routes to a room's scenes screen, with the Room itself serialized by roomNavType into the
 * segment after the base route. Content hands the screen the decoded room straight from navArgs.
 * argsFrom rebuilds NavArgs from a Bundle or a SavedStateHandle and throws through missing when
 * the room is absent.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.navtype.roomNavType
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomScenesScreen

object RoomScenesScreenDestination : TypedDestination<RoomScenesScreenDestination.NavArgs> {
    /**
     * Its room property is the value invoke serializes and both argsFrom overloads rebuild under
     * the "room" key.
     */
    data class NavArgs(
        val room: Room,
    )

    override val baseRoute = "room_scenes_screen"
    override val route = "$baseRoute/{room}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("room") { type = roomNavType },
        )

    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) { invoke(room) }

    operator fun invoke(room: Room): Direction = Direction(
        baseRoute + "/${roomNavType.serializeValue(room)}"
    )

    @Composable
    override fun DestinationScope<RoomScenesScreenDestination.NavArgs>.Content() {
        RoomScenesScreen(room = navArgs.room, navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        room = roomNavType.safeGet(bundle, "room") ?: missing("room"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs = NavArgs(
        room = roomNavType.get(savedStateHandle, "room") ?: missing("room"),
    )
}
