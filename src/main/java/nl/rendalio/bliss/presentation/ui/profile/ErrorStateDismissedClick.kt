/*
 * Turns a tap into an ErrorStateDismissed event, always sent with true.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class ErrorStateDismissedClick(
    private val onEvent: (ProfileUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.ErrorStateDismissed(true))
    }
}
