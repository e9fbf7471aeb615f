package nl.rendalio.bliss.models

import java.io.Serializable

data class SceneImage(
    val id: String = "",
    val url: String? = null,
    /** Which of the eight default scene names goes with this image (0 to 7). */
    val code: Int? = null
) : Serializable

/** A bar's position in a scene, from 0 (open) to 1 (closed); for TILT a tilt percentage. */
data class SceneSettings(val percentage: Float, val bar: BarType) : Serializable

/**
 * One blind's part in a scene. Two entries for the same blind are equal, so removing a new entry
 * from a scene's set drops the blind's old one.
 */
class BlindScenes(
    val blindId: String = "",
    val macAddress: String? = null,
    val settings: ArrayList<SceneSettings> = arrayListOf(),
    val timers: ArrayList<Timer> = arrayListOf()
) : Serializable {

    override fun equals(other: Any?) = other is BlindScenes && other.blindId == blindId

    override fun hashCode() = blindId.hashCode()

    override fun toString() = "BlindScenes(blindId=$blindId, macAddress=$macAddress, settings=$settings, timers=$timers)"

    companion object {
        /**
         * The bars the blind has: top and bottom on a double servo, top and tilt on a blind with a
         * tilt angle, else the top bar alone.
         */
        fun create(
            blind: Blind,
            top: Float,
            bottom: Float,
            tilt: Int,
            timers: ArrayList<Timer> = arrayListOf()
        ): BlindScenes {
            val settings = arrayListOf(SceneSettings(top, BarType.TOP))
            if (blind.isDoubleServo) settings.add(SceneSettings(bottom, BarType.BOTTOM))
            else if (blind.hasTiltAngle) settings.add(SceneSettings(tilt.toFloat(), BarType.TILT))
            return BlindScenes(blind.id, blind.mac, settings, timers)
        }
    }
}

data class Scene(
    val id: String = "",
    var name: String = "",
    var roomId: String = "",
    val sceneImage: SceneImage? = null,
    val blindScenes: MutableSet<BlindScenes> = mutableSetOf(),
    val timer: Timer? = null
) : Serializable

fun Scene.hasTimer(): Boolean = timer != null

/** The scene with every given blind fully open. */
fun openScene(scene: Scene, blinds: List<Blind>): Scene = scene.withAll(blinds, 0f, 0f)

/** The scene with every given blind fully closed (a double servo: top bar up, bottom bar down). */
fun closeScene(scene: Scene, blinds: List<Blind>): Scene = scene.withAll(blinds, 0f, 1f)

private fun Scene.withAll(blinds: List<Blind>, doubleServoTop: Float, position: Float) = copy(
    blindScenes = blinds.mapTo(mutableSetOf()) {
        BlindScenes.create(it, if (it.isDoubleServo) doubleServoTop else position, position, 0)
    }
)
