/*
 * Routes to the firmware update screen for rooms passed as one string segment. invoke serializes
 * that string with the string nav type. argsFrom reads it back from a Bundle or a
 * SavedStateHandle, throwing through missing when it is absent. Content gives the screen a
 * navigator and a result recipient, so the screen can receive a result from a destination it
 * opens.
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
import nl.rendalio.bliss.presentation.ui.firmwareupdate.RoomsFirmwareUpdateScreen
import nl.rendalio.bliss.presentation.ui.firmwareupdate.RoomsFirmwareUpdateScreenNavArgs

object RoomsFirmwareUpdateScreenDestination : TypedDestination<RoomsFirmwareUpdateScreenNavArgs> {
    override val baseRoute = "rooms_firmware_update_screen"
    override val route = "$baseRoute/{rooms}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("rooms") { type = DestinationsStringNavType },
        )

    override fun invoke(navArgs: RoomsFirmwareUpdateScreenNavArgs): Direction = with(navArgs) { invoke(rooms) }

    operator fun invoke(rooms: String): Direction = Direction(
        baseRoute + "/${DestinationsStringNavType.serializeValue("rooms", rooms)}"
    )

    @Composable
    override fun DestinationScope<RoomsFirmwareUpdateScreenNavArgs>.Content() {
        // The recipient's destination and result types are not written here; Kotlin infers them
        // from the blindFirmwareUpdateResultRecipient parameter of RoomsFirmwareUpdateScreen.
        RoomsFirmwareUpdateScreen(blindFirmwareUpdateResultRecipient = resultRecipient(), navigator = destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?): RoomsFirmwareUpdateScreenNavArgs = RoomsFirmwareUpdateScreenNavArgs(
        rooms = DestinationsStringNavType.safeGet(bundle, "rooms") ?: missing("rooms"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): RoomsFirmwareUpdateScreenNavArgs = RoomsFirmwareUpdateScreenNavArgs(
        rooms = DestinationsStringNavType.get(savedStateHandle, "rooms") ?: missing("rooms"),
    )
}
