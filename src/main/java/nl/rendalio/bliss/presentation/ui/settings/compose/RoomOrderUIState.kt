/*
 * Holds the reorder screen's rooms in a snapshot list, so in-place swaps recompose.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import nl.rendalio.bliss.models.Room

data class RoomOrderUIState(
  val rooms: SnapshotStateList<Room> = mutableStateListOf(),
)
