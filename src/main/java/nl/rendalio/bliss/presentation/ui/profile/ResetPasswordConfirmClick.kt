/*
 * Turns a tap into a ResetPasswordDialogConfirmClick event passed to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class ResetPasswordConfirmClick(
    private val onEvent: (ProfileUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.ResetPasswordDialogConfirmClick)
    }
}
