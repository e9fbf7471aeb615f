/*
 * Maps each firmware update stage to an overall progress percentage, with the upload stage scaled
 * by how far the upload itself has got.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate

enum class BlindProgress(val value: Int) {
    CONNECTED(0),
    ACTIVATED_OTA(5),
    FETCHED_FIRMWARE(10),
    UPLOAD(10),
    UPLOAD_FINISHED(95),
    COMPLETED(100);

    fun getValue(firmwareUploadPercent: Int = 0): Int {
        return when (this) {
            CONNECTED -> value
            ACTIVATED_OTA -> value
            FETCHED_FIRMWARE -> value
            // Integer division spreads the upload over 10 to 90: 50 gives 10 + 4000/99 = 50, and
            // 99 gives 90.
            UPLOAD -> ((value + firmwareUploadPercent * 80 / TotalProgressBytes).toInt())
            UPLOAD_FINISHED -> value
            COMPLETED -> value
        }
    }

    companion object {
        private const val TotalProgressBytes = 99
    }
}
