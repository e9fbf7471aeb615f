/*
 * Lists the possible states of a blind scan as singletons: initial, scanning, found, existing, not
 * scannable, not found, unsupported and network error.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

sealed class ScanBlindState {
    object Initial : ScanBlindState()
    object ScanningBlind : ScanBlindState()
    object ExistingBlind : ScanBlindState()
    object BlindFound : ScanBlindState()
    object BlindNotScanable : ScanBlindState()
    object BlindNotFound : ScanBlindState()
    object BlindNotSupported : ScanBlindState()
    object NetworkError : ScanBlindState()
}
