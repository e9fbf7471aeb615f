/*
 * Lists the clicks the continuous scan screen sends: cancel, dismiss, scan and add scanned blind.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

sealed class ScanContinuousUIEvent {
    object ScanBlindCancelClick : ScanContinuousUIEvent()
    object DismissBlindClick : ScanContinuousUIEvent()
    object ScanBlindClick : ScanContinuousUIEvent()
    object ScannedBlindAddClick : ScanContinuousUIEvent()
}
