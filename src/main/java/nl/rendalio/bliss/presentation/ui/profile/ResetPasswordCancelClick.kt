/*
 * Turns a tap into a ResetPasswordDialogCancelClick event passed to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class ResetPasswordCancelClick(
    private val onEvent: (ProfileUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.ResetPasswordDialogCancelClick)
    }
}
