/*
 * Turns a plain no-argument click callback into a DeleteAccountClick event sent to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class DeleteAccountClickAction(
    private val onEvent: (ProfileUIEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.DeleteAccountClick)
    }
}
