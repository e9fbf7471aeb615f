package nl.rendalio.bliss.models

import java.io.Serializable

data class Room(
    var name: String = "",
    val id: String = "",
    val blinds: MutableList<Blind> = mutableListOf(),
    val scenes: List<Scene> = emptyList(),
    val isSynchronized: Boolean = true
) : Serializable, Comparable<Room> {
    /** Rooms keep the order they come in, the one the user saved (GetHomeInteractor). */
    override fun compareTo(other: Room) = 0
}

/** A blind of the room must take a firmware update. */
fun Room.availableForceFirmwareUpdate(): Boolean =
    blinds.any { it.softwareVersion.isForceUpdate && it.hasFirmwareVersionUpdate }

data class Home(var rooms: MutableList<Room> = mutableListOf()) : Serializable
