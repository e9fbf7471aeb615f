/*
 * Lists the two layouts an alert dialog's buttons can take.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

enum class AlertDialogButtonsOrientation {
    Vertical,
    Horizontal,
}
