/*
 * Lets a navigation destination take a nullable Blind: in a route a Blind travels as the
 * serializer's string and null as a fixed marker, while Bundle and SavedStateHandle hold the
 * object itself.
 */
package nl.rendalio.bliss.presentation.ui.navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import java.io.Serializable
import nl.rendalio.bliss.models.Blind

/**
 * Carries a Blind argument: serialized into the route, kept as Serializable in bundles.
 */
class BlindNavType(private val stringSerializer: DestinationsNavTypeSerializer<Serializable>) :
    DestinationsNavType<Blind?>() {
    override fun get(bundle: Bundle, key: String): Blind? = bundle.getSerializable(key) as Blind?

    override fun put(bundle: Bundle, key: String, value: Blind?) {
        bundle.putSerializable(key, value)
    }

    override fun parseValue(value: String): Blind? =
        if (value == "\u0002null\u0003") null else stringSerializer.fromRouteString(value) as Blind

    /**
     * Only a non-null Blind's string is passed through encodeForRoute; the null marker is written
     * already encoded.
     */
    override fun serializeValue(value: Blind?): String =
        if (value == null) "%02null%03" else encodeForRoute(stringSerializer.toRouteString(value))

    override fun get(savedStateHandle: SavedStateHandle, key: String): Blind? = savedStateHandle[key]
}

/**
 * One shared instance, using the default serializer for Serializable values.
 */
val blindNavType = BlindNavType(DefaultSerializableNavTypeSerializer())
