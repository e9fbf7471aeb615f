/*
 * Inputs the dealer screen can raise: a code edit, an error dismissal, and a dealer request, each
 * carrying one value.
 */
package nl.rendalio.bliss.presentation.ui.profile

sealed class DealerUIEvent {
    data class DealerCodeChanged(val dialerCode: String) : DealerUIEvent()
    data class ErrorStateDismissed(val dismiss: Boolean) : DealerUIEvent()
    data class RequestDealer(val isRequested: Boolean) : DealerUIEvent()
}
