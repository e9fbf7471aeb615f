package nl.rendalio.bliss.models

import nl.rendalio.bluetooth.branding.Brand

/** A blind advertises its motor type as its Bluetooth name (HD + 4 digits, TS + 4 digits). */
enum class MotorType {
    UNKNOWN, HD0100, HD0101, HD0200, HD0300, HD0400, HD0401, HD0500, HD0501, HD0800, HD1000, HD1001,
    HD1200, HD3800, TS2600, TS2900, TS3000;

    companion object {
        /** Throws IllegalArgumentException (or NullPointerException) for a name of no motor type. */
        fun findByName(type: String?): MotorType = valueOf(type!!)
    }
}

enum class MotorTypeGeneration { FIRST, SECOND }

/** First-generation motors have no firmware version, speeds or favourite positions. */
fun MotorType.getGeneration(): MotorTypeGeneration = when (this) {
    MotorType.UNKNOWN, MotorType.HD0100, MotorType.HD0101, MotorType.HD0200, MotorType.HD0300,
    MotorType.HD0800 -> MotorTypeGeneration.FIRST
    else -> MotorTypeGeneration.SECOND
}

fun MotorType.getBrand(): Brand = if (name.startsWith("TS")) Brand.TUISS else Brand.BLISS

/** Steps of a bar's travel: second-generation motors report positions from 0 to 1000. */
fun getRange(motorType: MotorType): Int =
    if (motorType.getGeneration() == MotorTypeGeneration.SECOND) 1000 else 100

/**
 * The blind type a second-generation blind was configured as in the factory ([productId, modelId]
 * of its DC reply): the product is the family, the model its variant. Null when the motor does not
 * drive that type.
 */
fun MotorType.getConfiguredBlindType(productId: Int, modelId: Int): BlindType? {
    val family = when (productId) {
        1 -> listOf(BlindType.Roller, BlindType.DoubleRoller, BlindType.ShangriLa)
        2 -> listOf(BlindType.Roman)
        3 -> listOf(BlindType.Plisse, BlindType.PlisseTopDown, BlindType.PlisseBottomUp, BlindType.PlisseTDBU)
        4 -> listOf(
            BlindType.Duette, BlindType.DuetteTopDown, BlindType.DuetteBottomUp, BlindType.DuetteTDBU,
            BlindType.DuetteSloped40, BlindType.DuetteSloped70
        )
        5 -> listOf(BlindType.Venetian, BlindType.VerticalVenetian, BlindType.Wood50mm)
        6 -> listOf(BlindType.PlisseDuetteTDBU, BlindType.DuettePlisseTDBU)
        else -> emptyList()
    }
    return family.getOrNull(modelId)?.takeIf { getGeneration() == MotorTypeGeneration.SECOND }
}
