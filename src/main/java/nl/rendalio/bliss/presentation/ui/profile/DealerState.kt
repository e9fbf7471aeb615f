/*
 * Holds the dealer-code screen state: typed code, loading and network flags, outcome, and error
 * reason.
 */
package nl.rendalio.bliss.presentation.ui.profile

data class DealerState(
    var isLoading: Boolean = false,
    var isSuccess: Boolean? = null,
    var dealerCode: String = "",
    var dealerErrorCode: DailerErrorCode? = null,
    var isNetworkAvailable: Boolean = true,
) {
    enum class DailerErrorCode {
        NoInternetConnection,
        ShortCode,
        InvalidCode
    }
}
