package nl.rendalio.bliss.presentation.ui.control

/** CREATE writes a new timer into a free slot of each blind; EDIT rewrites the slot it has. */
enum class ApplyTimersMode { CREATE, EDIT }
