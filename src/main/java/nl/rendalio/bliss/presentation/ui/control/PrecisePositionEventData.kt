package nl.rendalio.bliss.presentation.ui.control

import nl.rendalio.bliss.models.BarType

/** A position typed in the precise input for one bar, as a scene value (0 open .. 1 closed). */
data class PrecisePositionEventData(val barType: BarType, val position: Float)
