/*
 * Binds a room index to a scenes callback as a no-argument handler.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

internal class SettingsUIScenesClick(
    private val onScenesClick: (roomIndx: Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onScenesClick(index)
    }
}
