/*
 * Turns a tap into a SignOutDialogConfirmClick event passed to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class SignOutConfirmClick(
    private val onEvent: (ProfileUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.SignOutDialogConfirmClick)
    }
}
