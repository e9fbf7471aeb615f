/*
 * Binds a room index to an edit-name callback as a no-argument handler.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

internal class SettingsUIEditNameClick(
    private val onEditNameClick: (roomIndx: Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onEditNameClick(index)
    }
}
