/*
 * Turns a tap into a SignOutDialogCancelClick event passed to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class SignOutCancelClick(
    private val onEvent: (ProfileUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.SignOutDialogCancelClick)
    }
}
