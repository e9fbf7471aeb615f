package nl.rendalio.bliss.presentation.ui.control

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Scene

/** What MovementBottomSheet does with the blinds: apply a scene, or open or close them all. */
sealed class MovementType {
    data class ApplyScene(val scene: Scene) : MovementType()
    data class OpenBlinds(val blinds: List<Blind>) : MovementType()
    data class CloseBlinds(val blinds: List<Blind>) : MovementType()
}
