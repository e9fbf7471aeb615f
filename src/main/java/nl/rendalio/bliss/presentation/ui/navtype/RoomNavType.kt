/*
 * Carries a nullable Room as a navigation argument. Bundle and SavedStateHandle access store it
 * directly as a Serializable, while route strings go through the injected serializer, with null
 * written and read as a fixed marker.
 */
package nl.rendalio.bliss.presentation.ui.navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import java.io.Serializable
import nl.rendalio.bliss.models.Room

class RoomNavType(private val stringSerializer: DestinationsNavTypeSerializer<Serializable>) :
    DestinationsNavType<Room?>() {
    override fun get(bundle: Bundle, key: String): Room? {
        return bundle.getSerializable(key) as Room?
    }

    override fun put(bundle: Bundle, key: String, value: Room?) {
        // A Room that is not Serializable fails this cast at runtime.
        bundle.putSerializable(key, value as Serializable?)
    }

    // A null room travels through the route as a marker string
    override fun parseValue(value: String): Room? {
        return if (value == "\u0002null\u0003") {
            null
        } else {
            // Any string that is not the marker must decode to a Room, otherwise this cast throws.
            stringSerializer.fromRouteString(value) as Room
        }
    }

    override fun serializeValue(value: Room?): String {
        return if (value == null) {
            "%02null%03"
        } else {
            // The serializer's output is encoded so that it can sit inside a route string.
            encodeForRoute(stringSerializer.toRouteString(value as Serializable))
        }
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): Room? {
        return savedStateHandle[key]
    }
}
