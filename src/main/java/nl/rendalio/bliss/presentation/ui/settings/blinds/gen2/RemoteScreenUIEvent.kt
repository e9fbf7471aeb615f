package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

/**
 * A sealed class representing the possible UI events that can occur on the remote screen.
 */
sealed class RemoteScreenUIEvent {
    /**
     * Represents a click event on the delete button.
     */
    object DeleteClick : RemoteScreenUIEvent()

    /**
     * Represents a click event on the cancel button in the delete dialog.
     */
    object DeleteDialogCancelClick : RemoteScreenUIEvent()

    /**
     * Represents a click event on the confirm button in the delete dialog.
     */
    object DeleteDialogConfirmClick : RemoteScreenUIEvent()
}
