/*
 * Declares four stateless singleton actions: cancelling or selecting a blind type, and cancelling
 * or selecting a direction.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

sealed class BlindTypeSelectionGen1UIEvent {
    object CancelTypeClick : BlindTypeSelectionGen1UIEvent()
    object CancelDirectionClick : BlindTypeSelectionGen1UIEvent()
    object SelectBlindType : BlindTypeSelectionGen1UIEvent()
    object SelectDirection : BlindTypeSelectionGen1UIEvent()
}
