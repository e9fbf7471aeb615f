/*
 * Turns a plain no-argument click callback into a SignOutClick event sent to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class SignOutClickAction(
    private val onEvent: (ProfileUIEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.SignOutClick)
    }
}
