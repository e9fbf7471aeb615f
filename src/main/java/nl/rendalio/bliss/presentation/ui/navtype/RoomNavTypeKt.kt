/*
 * Shared RoomNavType instance, using the library's default Serializable route serializer.
 */
@file:JvmName("RoomNavTypeKt")

package nl.rendalio.bliss.presentation.ui.navtype

import com.ramcosta.composedestinations.navargs.serializable.DefaultSerializableNavTypeSerializer

val roomNavType = RoomNavType(DefaultSerializableNavTypeSerializer())
