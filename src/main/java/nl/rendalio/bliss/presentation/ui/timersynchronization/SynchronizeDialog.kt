/*
 * Which dialog the synchronisation screen shows; the UI state holds at most one.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization

enum class SynchronizeDialog {
    INFO,
    LOW_BATTERY,
    FORCE_ERROR,
    OPTIONAL_ERROR,
    SUCCESS,
}
