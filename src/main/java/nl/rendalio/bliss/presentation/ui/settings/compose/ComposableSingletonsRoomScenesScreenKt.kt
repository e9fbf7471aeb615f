/*
 * Supplies a chevron icon and a sample rendering of RoomScenesUI for one room named "Living room"
 * with two scenes. The sample covers both cases: "Afternoon" relies on Scene's defaults for
 * everything but its name, while "Morning" holds two BlindScenes, each with a single default
 * Timer. All three trailing callbacks are empty lambdas, so interactions in this rendering do
 * nothing.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.presentation.R

object ComposableSingletonsRoomScenesScreenKt {

    /**
     * With a null contentDescription, accessibility services treat the icon as decorative and skip
     * it.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_compose),
            contentDescription = null
        )
    }

    /**
     * The BlindScenes are placed in a mutable set and the timers in an ArrayList, matching the
     * collection types the Room and Scene parameters take here.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        RoomScenesUI(
            Room(
                "Living room",
                scenes = listOf(
                    Scene(
                        name = "Afternoon"
                    ),
                    Scene(
                        name = "Morning",
                        blindScenes = mutableSetOf(
                            BlindScenes(
                                "1",
                                timers = arrayListOf(Timer())
                            ),
                            BlindScenes(
                                "2",
                                timers = arrayListOf(Timer())
                            )
                        )
                    )
                )
            ),
            {},
            {},
            {}
        )
    }
}
