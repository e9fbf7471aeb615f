package nl.rendalio.bliss.presentation.ui.setup.gen2

/**
 * CREATE names a new blind during setup; EDIT renames or moves an existing one.
 */
enum class ScreenMode {
    CREATE,
    EDIT,
}
