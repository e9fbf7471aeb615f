/*
 * Turns a plain no-argument click callback into a ResetPasswordClick event sent to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class ResetPasswordClickAction(
    private val onEvent: (ProfileUIEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.ResetPasswordClick)
    }
}
