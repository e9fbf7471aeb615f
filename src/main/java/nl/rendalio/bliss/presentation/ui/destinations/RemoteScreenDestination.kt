/*
 * Routes to the remote screen with a blind and a room name, both as path segments after the base
 * route. The blind goes through blindNavType and the room name through the library's string nav
 * type. argsFrom reverses each one from a Bundle or a SavedStateHandle into SettingsNavArgs,
 * throwing through missing for whichever is absent. Content passes only the navigator to the
 * screen.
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
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.navtype.blindNavType
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.RemoteScreen
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.SettingsNavArgs

object RemoteScreenDestination : TypedDestination<SettingsNavArgs> {
    override val baseRoute = "remote_screen"
    override val route = "$baseRoute/{blind}/{roomName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("blind") { type = blindNavType },
            navArgument("roomName") { type = DestinationsStringNavType },
        )

    override fun invoke(navArgs: SettingsNavArgs): Direction = with(navArgs) { invoke(blind, roomName) }

    /**
     * The room name is free text, so it goes through the string nav type's serializer rather than
     * being appended raw. This keeps characters such as a slash from splitting the route into
     * extra segments.
     */
    operator fun invoke(blind: Blind, roomName: String): Direction = Direction(
        baseRoute + "/${blindNavType.serializeValue(blind)}" +
            "/${DestinationsStringNavType.serializeValue("roomName", roomName)}"
    )

    @Composable
    override fun DestinationScope<SettingsNavArgs>.Content() {
        RemoteScreen(navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): SettingsNavArgs = SettingsNavArgs(
        blind = blindNavType.safeGet(bundle, "blind") ?: missing("blind"),
        roomName = DestinationsStringNavType.safeGet(bundle, "roomName") ?: missing("roomName"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): SettingsNavArgs = SettingsNavArgs(
        blind = blindNavType.get(savedStateHandle, "blind") ?: missing("blind"),
        roomName = DestinationsStringNavType.get(savedStateHandle, "roomName") ?: missing("roomName"),
    )
}
