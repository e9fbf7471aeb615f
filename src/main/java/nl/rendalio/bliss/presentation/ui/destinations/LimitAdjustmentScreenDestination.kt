/*
 * Encodes a blind and an adjustment mode into the limit adjustment screen's route and decodes them
 * back. The route holds two segments in a fixed order, blind then mode. Each argsFrom overload
 * rebuilds LimitAdjustmentScreenNavArgs from a Bundle or a SavedStateHandle, and throws through
 * missing when either value is absent.
 */
package nl.rendalio.bliss.presentation.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.navtype.blindNavType
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.AdjustLimitMode
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.LimitAdjustmentScreen
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.LimitAdjustmentScreenNavArgs

object LimitAdjustmentScreenDestination : TypedDestination<LimitAdjustmentScreenNavArgs> {
    /**
     * The AdjustLimitMode nav type is built once and shared by arguments, invoke and both argsFrom
     * overloads, so the serialized and parsed values use the same type.
     */
    private val adjustLimitModeNavType = DestinationsEnumNavType(AdjustLimitMode::class.java)

    override val baseRoute = "limit_adjustment_screen"
    override val route = "$baseRoute/{blind}/{mode}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("blind") { type = blindNavType },
            navArgument("mode") { type = adjustLimitModeNavType },
        )

    override fun invoke(navArgs: LimitAdjustmentScreenNavArgs): Direction = with(navArgs) { invoke(blind, mode) }

    /**
     * Segments are appended in the order the route pattern declares them, blind then mode.
     * Swapping the appends would put the blind's text where the mode is parsed.
     */
    operator fun invoke(blind: Blind, mode: AdjustLimitMode): Direction = Direction(
        baseRoute + "/${blindNavType.serializeValue(blind)}" +
            "/${adjustLimitModeNavType.serializeValue(mode)}"
    )

    @Composable
    override fun DestinationScope<LimitAdjustmentScreenNavArgs>.Content() {
        LimitAdjustmentScreen(navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): LimitAdjustmentScreenNavArgs = LimitAdjustmentScreenNavArgs(
        blind = blindNavType.safeGet(bundle, "blind") ?: missing("blind"),
        mode = adjustLimitModeNavType.safeGet(bundle, "mode") ?: missing("mode"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): LimitAdjustmentScreenNavArgs = LimitAdjustmentScreenNavArgs(
        blind = blindNavType.get(savedStateHandle, "blind") ?: missing("blind"),
        mode = adjustLimitModeNavType.get(savedStateHandle, "mode") ?: missing("mode"),
    )
}
