/*
 * Binds a room index to a blinds callback as a no-argument handler.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

internal class SettingsUIBlindsClick(
    private val onBlindsClick: (roomIndx: Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onBlindsClick(index)
    }
}
