/*
 * Holds one blind as a record that Gson maps to JSON and Java can serialize, with each field bound
 * to the key in its annotation. Sorting goes by name only. Computed properties read the motor
 * type, product id and app id to sort blinds into servo and fabric variants. Other computed
 * properties compare the current and latest firmware strings to flag an update or a need to scan
 * advertising data.
 */
package nl.rendalio.bliss.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * tiltOpen is stored under the customPosition key, so toString prints the same value under both
 * labels.
 */
data class Blind(
    @SerializedName("id")
    var id: String = "",

    @SerializedName("macAddress")
    val mac: String = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("type")
    var type: BlindType = BlindType.Roller,

    @SerializedName("motorType")
    var motorType: MotorType = MotorType.UNKNOWN,

    @SerializedName("productId")
    var productId: Int? = null,

    @SerializedName("motorFactoryId")
    val motorFactoryId: Int? = null,

    @SerializedName("customerId")
    val customerId: Int? = null,

    @SerializedName("appId")
    val appId: Int? = null,

    @SerializedName("roomId")
    var roomId: String? = null,

    @SerializedName("batteryStatus")
    var batteryStatus: Int? = -1,

    @SerializedName("lastChecked")
    var lastChecked: String? = null,

    @SerializedName("customPosition")
    var tiltOpen: Float = 0f,

    @SerializedName("synchronized")
    var synchronized: Boolean = false,

    @SerializedName("softwareVersion")
    var softwareVersion: BlindSoftwareVersion = BlindSoftwareVersion(),

    @SerializedName("speed")
    var speed: BlindSpeed = BlindSpeed(),

    @SerializedName("favoritePositions")
    var favoritePositions: HashSet<FavoritePosition> = HashSet()
) : Serializable, Comparable<Blind> {

    companion object {
        const val KEY = "RendaLioBlind"

        /**
         * The default batteryStatus of -1 matches none of these codes.
         */
        const val BATTERY_FULL = 0
        const val BATTERY_LOW = 1
        const val BATTERY_EMPTY = 2
    }

    /**
     * Uses case-sensitive String order, so two blinds with the same name compare as 0 even when
     * their other fields differ.
     */
    override fun compareTo(other: Blind) = name.compareTo(other.name)

    override fun toString(): String {
        // favoritePositions is a HashSet, so when several entries share a bar type, which one is
        // printed depends on set iteration order.
        val favoritePositionTop = favoritePositions.firstOrNull { it.type == BarType.TOP }
        val favoritePositionBottom = favoritePositions.firstOrNull { it.type == BarType.BOTTOM }

        return "Blind(id='$id', mac='$mac', name='$name', type=$type, motorType=$motorType, " +
                "customPosition=$tiltOpen, productId=$productId, motorFactoryId=$motorFactoryId, " +
                "customerId=$customerId, appId=$appId, roomId=$roomId, " +
                "batteryStatus=$batteryStatus, lastChecked=$lastChecked, " +
                "speedManual=${speed.manual}, speedTimer=${speed.timer}, " +
                "hasFavoritePosition=$hasFavoritePosition, favoritePositionTop=$favoritePositionTop, " +
                "favoritePositionBottom=$favoritePositionBottom, tiltOpen=$tiltOpen)"
    }

    /**
     * A null productId falls to the else branch, so an HD3800 with no product id counts as double
     * servo, while productId 1 or 2 does not.
     */
    val isDoubleServo: Boolean
        get() = motorType == MotorType.HD3800 &&
                when (productId) {
                    1 -> false
                    2 -> false
                    else -> true
                }

    /**
     * True only for an HD3800 whose productId is 1 or 2.
     */
    fun isDoubleServoSingleBar(): Boolean =
        motorType == MotorType.HD3800 && !isDoubleServo

    /**
     * appId 4 gives true on a double-servo blind, while appId null or 0 through 3 gives false.
     */
    fun isDoubleFabric(): Boolean =
        isDoubleServo &&
                when (appId) {
                    null -> false
                    0 -> false
                    1 -> false
                    2 -> false
                    3 -> false
                    else -> true
                }

    val hasFavoritePosition: Boolean
        get() = favoritePositions.isNotEmpty()

    val hasFirmwareVersionUpdate: Boolean
        get() {
            val firmwareVersion = softwareVersion

            // All four strings must be non-empty and the motor must not be first generation,
            // otherwise the result is false.
            return if (motorType.getGeneration() != MotorTypeGeneration.FIRST &&
                !firmwareVersion.currentFirmwareVersion.isNullOrEmpty() &&
                !firmwareVersion.currentFirmwareCode.isNullOrEmpty() &&
                !firmwareVersion.latestFirmwareVersion.isNullOrEmpty() &&
                !firmwareVersion.latestFirmwareCode.isNullOrEmpty()
            ) {
                firmwareVersion.run {
                    // For example, current "1.2" against latest "1.3" gives true, and a code
                    // change alone also gives true.
                    latestFirmwareVersion != currentFirmwareVersion ||
                            latestFirmwareCode != currentFirmwareCode
                }
            } else {
                false
            }
        }

    val shouldScanAdvertisingData: Boolean
        get() {
            val motorGeneration = motorType.getGeneration()
            val currentFirmwareVersion = softwareVersion.currentFirmwareVersion

            // Only second-generation motors with no known current firmware version return true.
            return motorGeneration == MotorTypeGeneration.SECOND &&
                    currentFirmwareVersion.isNullOrEmpty()
        }
}
