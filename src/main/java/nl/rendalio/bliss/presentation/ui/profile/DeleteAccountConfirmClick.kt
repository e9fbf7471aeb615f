/*
 * Turns a tap into a DeleteAccountDialogConfirmClick event passed to onEvent.
 */
package nl.rendalio.bliss.presentation.ui.profile

internal class DeleteAccountConfirmClick(
    private val onEvent: (ProfileUIEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(ProfileUIEvent.DeleteAccountDialogConfirmClick)
    }
}
