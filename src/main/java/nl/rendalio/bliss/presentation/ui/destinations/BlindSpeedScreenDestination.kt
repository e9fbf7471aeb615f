/*
 * Maps a Blind to and from the blind speed screen's route. Building a Direction serializes the
 * blind through blindNavType into the one path segment after the base route. Each argsFrom
 * overload reads it back from a Bundle or a SavedStateHandle and throws through missing when it is
 * absent. The screen gets the decoded blind and a back navigator that carries its result to the
 * screen that opened it.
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
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.navtype.blindNavType
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindSpeedScreen

object BlindSpeedScreenDestination : TypedDestination<BlindSpeedScreenDestination.NavArgs> {
    data class NavArgs(
        val blind: Blind,
    )

    override val baseRoute = "blind_speed_screen"
    /**
     * The placeholder name must match the navArgument key and the key both argsFrom overloads
     * read, or the value is never found.
     */
    override val route = "$baseRoute/{blind}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("blind") { type = blindNavType },
        )

    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) { invoke(blind) }

    operator fun invoke(blind: Blind): Direction = Direction(
        baseRoute + "/${blindNavType.serializeValue(blind)}"
    )

    @Composable
    override fun DestinationScope<BlindSpeedScreenDestination.NavArgs>.Content() {
        BlindSpeedScreen(resultNavigator = resultBackNavigator(), blind = navArgs.blind)
    }

    override fun argsFrom(bundle: Bundle?): NavArgs = NavArgs(
        blind = blindNavType.safeGet(bundle, "blind") ?: missing("blind"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs = NavArgs(
        blind = blindNavType.get(savedStateHandle, "blind") ?: missing("blind"),
    )
}
