/*
 * Builds the route of the gen1 blind type selection screen from one Blind, serialized by
 * blindNavType into the segment after the base route, and reads it back. invoke accepts the
 * screen's nav args or a bare Blind. The two argsFrom overloads decode from a Bundle or a
 * SavedStateHandle and throw through missing if the blind is absent.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.navtype.blindNavType
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeSelectionGen1Screen
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeSelectionGen1ScreenNavArgs

object BlindTypeSelectionGen1ScreenDestination : TypedDestination<BlindTypeSelectionGen1ScreenNavArgs> {
    override val baseRoute = "blind_type_selection_gen1_screen"
    override val route = "$baseRoute/{blind}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("blind") { type = blindNavType },
        )

    override fun invoke(navArgs: BlindTypeSelectionGen1ScreenNavArgs): Direction = with(navArgs) { invoke(blind) }

    operator fun invoke(blind: Blind): Direction = Direction(
        baseRoute + "/${blindNavType.serializeValue(blind)}"
    )

    @Composable
    override fun DestinationScope<BlindTypeSelectionGen1ScreenNavArgs>.Content() {
        // Only the navigator reaches the screen; the blind remains in the entry's arguments, where
        // argsFrom can decode it from the SavedStateHandle.
        BlindTypeSelectionGen1Screen(navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): BlindTypeSelectionGen1ScreenNavArgs = BlindTypeSelectionGen1ScreenNavArgs(
        blind = blindNavType.safeGet(bundle, "blind") ?: missing("blind"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): BlindTypeSelectionGen1ScreenNavArgs = BlindTypeSelectionGen1ScreenNavArgs(
        blind = blindNavType.get(savedStateHandle, "blind") ?: missing("blind"),
    )
}
