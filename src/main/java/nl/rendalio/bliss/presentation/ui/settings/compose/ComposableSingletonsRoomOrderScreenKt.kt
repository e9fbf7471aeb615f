/*
 * Holds composable lambdas for the room order screen: a reorder icon without a content
 * description, and sample content that renders RoomOrderUI over twenty generated rooms with no-op
 * callbacks. The third lambda places the sample inside a Surface tinted with the theme's
 * background color.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.res.painterResource
import java.util.UUID
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R

object ComposableSingletonsRoomOrderScreenKt {

    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_reorder),
            contentDescription = null
        )
    }

    /**
     * remember keeps the same list across recompositions, so the random ids are not regenerated on
     * each pass, and toMutableStateList lets changes to the list trigger recomposition.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        // Preview data: twenty rooms with random ids
        val rooms = remember {
            (1..20).map {
                // For it = 3 this yields a Room named "Room 3" with a new UUID string as its
                // second argument.
                Room("Room $it", UUID.randomUUID().toString())
            }.toMutableStateList()
        }

        RoomOrderUI(
            rooms,
            {},
            { _, _ -> }
        )
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = `lambda-2`
        )
    }
}
