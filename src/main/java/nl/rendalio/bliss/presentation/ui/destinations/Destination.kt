package nl.rendalio.bliss.presentation.ui.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * A destination of this app whose navigation arguments are of type T.
 */
sealed interface TypedDestination<T> : DestinationSpec<T>

/**
 * A destination without navigation arguments: the object is itself the Direction to it.
 */
sealed interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec

typealias Destination = TypedDestination<*>

internal fun missing(argument: String): Nothing =
    throw RuntimeException("'$argument' argument is mandatory, but was not present!")
