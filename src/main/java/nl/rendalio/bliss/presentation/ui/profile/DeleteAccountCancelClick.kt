/*
 * Turns a tap into a DeleteAccountDialogCancelClick event passed to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class DeleteAccountCancelClick(
    private val onEvent: (ProfileUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.DeleteAccountDialogCancelClick)
    }
}
