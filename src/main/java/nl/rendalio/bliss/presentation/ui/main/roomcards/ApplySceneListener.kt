package nl.rendalio.bliss.presentation.ui.main.roomcards

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Scene

/**
 * Movements asked for from a room card: a scene, or all of the room's blinds open or closed.
 */
interface ApplySceneListener {

    fun applyScene(scene: Scene)

    fun openBlinds(blinds: List<Blind>)

    fun closeBlinds(blinds: List<Blind>)
}
