/*
 * Navigation destination for BlindPreviewScreen, keyed by a Blind and a room name. It builds the
 * route, declares the nav types, and rebuilds BlindPreviewNavArgs from a Bundle or a
 * SavedStateHandle. It also hands the screen two result recipients for results coming back from
 * screens it opens.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.navtype.blindNavType
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewNavArgs
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewScreen

object BlindPreviewScreenDestination : TypedDestination<BlindPreviewNavArgs> {
    override val baseRoute = "blind_preview_screen"
    /**
     * The placeholder names must match arguments and both argsFrom overloads.
     */
    override val route = "$baseRoute/{blind}/{roomName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("blind") { type = blindNavType },
            navArgument("roomName") { type = DestinationsStringNavType },
        )

    /**
     * Unpacks the args into the operator invoke, so there is only one route builder.
     */
    override fun invoke(navArgs: BlindPreviewNavArgs): Direction = with(navArgs) { invoke(blind, roomName) }

    /**
     * Each segment is serialized by its own nav type, in the order of the route placeholders.
     */
    operator fun invoke(blind: Blind, roomName: String): Direction = Direction(
        baseRoute + "/${blindNavType.serializeValue(blind)}" +
            "/${DestinationsStringNavType.serializeValue("roomName", roomName)}"
    )

    @Composable
    override fun DestinationScope<BlindPreviewNavArgs>.Content() {
        // The two recipients are told apart only by the types inferred from the screen's
        // parameters, one for speed results and one for edit results.
        BlindPreviewScreen(
            navigator = destinationsNavigator,
            blindSpeedResultRecipient = resultRecipient(),
            blindEditResultRecipient = resultRecipient(),
        )
    }

    /**
     * A null bundle or an absent key goes to missing with that key.
     */
    override fun argsFrom(bundle: Bundle?): BlindPreviewNavArgs = BlindPreviewNavArgs(
        blind = blindNavType.safeGet(bundle, "blind") ?: missing("blind"),
        roomName = DestinationsStringNavType.safeGet(bundle, "roomName") ?: missing("roomName"),
    )

    /**
     * The same keys are read from the SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): BlindPreviewNavArgs = BlindPreviewNavArgs(
        blind = blindNavType.get(savedStateHandle, "blind") ?: missing("blind"),
        roomName = DestinationsStringNavType.get(savedStateHandle, "roomName") ?: missing("roomName"),
    )
}
