/*
 * Fixed set of UI action names, each holding in value the camel-case string used instead of the
 * constant's own name.
 */
package nl.rendalio.bliss.domain.managers

enum class LogEventAction(val value: String) {
    DialogCancelClick("dialogCancelClick"),
    CancelClick("cancelClick"),
    CloseClick("closeClick"),
    ContinueClick("continueClick"),
    SaveClick("saveClick"),
    DeleteDialogDeleteClick("deleteDialogDeleteClick"),
    DeleteClick("deleteClick"),
    Reorder("reorder"),
    ChangeDirectionClick("changeDirectionClick"),
}
