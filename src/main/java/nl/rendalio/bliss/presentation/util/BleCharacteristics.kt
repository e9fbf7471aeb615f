package nl.rendalio.bliss.presentation.util

import java.util.UUID

/** The blinds' GATT service: the app writes [command] and gets the replies as notifications of [response]. */
object BleCharacteristics {
    val service: UUID = UUID.fromString("3c1a0001-7d2e-4b8f-9a61-5e0c2d4b8f10")
    val command: UUID = UUID.fromString("3c1a0002-7d2e-4b8f-9a61-5e0c2d4b8f10")
    val response: UUID = UUID.fromString("3c1a0003-7d2e-4b8f-9a61-5e0c2d4b8f10")
}
