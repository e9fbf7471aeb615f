/*
 * Binds a room index to a callback, yielding a no-argument click handler.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

internal class SettingsUIAddSceneClick(
    private val onAddSceneClick: (roomIndx: Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onAddSceneClick(index)
    }
}
