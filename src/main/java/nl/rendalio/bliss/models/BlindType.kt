package nl.rendalio.bliss.models

import com.google.gson.annotations.SerializedName

/**
 * The ordinal order matters: getRoomControlBoardingItem picks its items by ordinal. value is the
 * name the server speaks and the key of a custom type label in the preferences.
 */
enum class BlindType(val value: String) {
    @SerializedName("roller") Roller("roller"),
    @SerializedName("roman") Roman("roman"),
    @SerializedName("doubleRoller") DoubleRoller("doubleRoller"),
    @SerializedName("duette") Duette("duette"),
    @SerializedName("duetteTopDown") DuetteTopDown("duetteTopDown"),
    @SerializedName("duetteBottomUp") DuetteBottomUp("duetteBottomUp"),
    @SerializedName("duetteTDBU") DuetteTDBU("duetteTDBU"),
    @SerializedName("plisseTDBU") PlisseTDBU("plisseTDBU"),
    @SerializedName("plisseDuetteTDBU") PlisseDuetteTDBU("plisseDuetteTDBU"),
    @SerializedName("duettePlisseTDBU") DuettePlisseTDBU("duettePlisseTDBU"),
    @SerializedName("plisse") Plisse("plisse"),
    @SerializedName("plisseTopDown") PlisseTopDown("plisseTopDown"),
    @SerializedName("plisseBottomUp") PlisseBottomUp("plisseBottomUp"),
    @SerializedName("duetteSloped40") DuetteSloped40("duetteSloped40"),
    @SerializedName("duetteSloped70") DuetteSloped70("duetteSloped70"),
    @SerializedName("venetian") Venetian("venetian"),
    @SerializedName("verticalVenetian") VerticalVenetian("verticalVenetian"),
    @SerializedName("shangriLa") ShangriLa("shangriLa"),
    @SerializedName("wood50mm") Wood50mm("wood50mm")
}

/** The blind is raised from the bottom, so its stored position is shown as it is. */
val BlindType.isBottomUp: Boolean
    get() = this == BlindType.DuetteBottomUp || this == BlindType.PlisseBottomUp

/** The fabric opens at a set point of the travel (calibrated in the Tilt screen, Blind.tiltOpen). */
val BlindType.hasBlindFabricOpen: Boolean
    get() = this == BlindType.DoubleRoller || this == BlindType.ShangriLa

/** Slats that tilt: a tilt is part of the blind's position. */
val Blind.hasTilt: Boolean
    get() = hasTiltAngle || type == BlindType.ShangriLa

/** The tilt is sent as its own angle; a Shangri-La blind takes its tilt from the bar position. */
val Blind.hasTiltAngle: Boolean
    get() = type == BlindType.Venetian || type == BlindType.VerticalVenetian || type == BlindType.Wood50mm

/**
 * A Shangri-La blind turns its vanes on the first part of its travel, up to tiltOpen, and moves
 * its fabric on the rest. This gives the fabric's share of position (0 to 1).
 */
fun mapPositionToRelativeShangrilaPosition(blind: Blind, position: Float): Float =
    if (blind.tiltOpen >= 1f) 0f
    else ((position - blind.tiltOpen) / (1f - blind.tiltOpen)).coerceIn(0f, 1f)

/** The vane angle in degrees (0 to 90) for a Shangri-La position; 90 once past tiltOpen. */
fun mapPositionToShangrilaTiltAngle(blind: Blind, position: Float): Float =
    if (blind.tiltOpen <= 0f) 90f
    else (position / blind.tiltOpen).coerceIn(0f, 1f) * 90f
