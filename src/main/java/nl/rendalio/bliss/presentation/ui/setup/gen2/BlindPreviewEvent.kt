/*
 * Declares the blind preview screen's user actions as stateless singletons, so
 * BlindPreviewViewModel.onEvent can match them all without an else branch.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

sealed class BlindPreviewEvent {
    object ConnectToRemoteClick : BlindPreviewEvent()
    object EditNameClick : BlindPreviewEvent()
    object SetSpeedClick : BlindPreviewEvent()
    object SetFavoriteClick : BlindPreviewEvent()
    object AddNewClick : BlindPreviewEvent()
    object DoneClick : BlindPreviewEvent()
    object OnOpenFabricDialogNegativeButtonClick : BlindPreviewEvent()
    object OnOpenFabricDialogPositiveButtonClick : BlindPreviewEvent()
    /**
     * Cancelling the limit dialog can open the open-fabric dialog for a double roller.
     */
    object OnLimitDialogNegativeButtonClick : BlindPreviewEvent()
    object OnLimitDialogPositiveButtonClick : BlindPreviewEvent()

}
