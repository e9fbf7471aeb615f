/*
 * Immutable value holding a name, blind and scene counts, and a synchronized flag, compared by
 * value as a data class.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

data class SettingsRoomUI(
    val name: String,
    val blindsCount: Int,
    val scenesCount: Int,
    val isSynchronized: Boolean,
)
