/*
 * Reports BLISS as the current brand and maps each brand to its tenant code, with BLINDS247
 * becoming "247BLINDS".
 */
package nl.rendalio.bluetooth.branding

enum class Brand {
    BLISS,
    TUISS,
    BLINDS247;

    companion object {
        val currentBrand: Brand
            get() = BLISS

        val tenantCode: String
            get() = when (currentBrand) {
                BLISS -> "BLISS"
                TUISS -> "TUISS"
                BLINDS247 -> "247BLINDS"
            }
    }
}
