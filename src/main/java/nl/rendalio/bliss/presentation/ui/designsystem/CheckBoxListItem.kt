/*
 * One checkbox row: title, checked state, optional icon id, and a click handler that does nothing
 * by default.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

data class CheckBoxListItem(
    val title: String,
    val isChecked: Boolean,
    val leadingIcon: Int? = null,
    val onClick: () -> Unit = {},
)
