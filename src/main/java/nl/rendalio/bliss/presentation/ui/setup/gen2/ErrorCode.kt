/*
 * Distinguishes an empty field from one whose value already exists.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

enum class ErrorCode {
    EmptyField,
    ExistingField,
}
