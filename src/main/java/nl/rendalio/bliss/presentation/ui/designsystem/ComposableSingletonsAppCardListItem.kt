/*
 * Stores one composable lambda that shows three identical card list entries inside a lazy column.
 * Each entry has a placeholder title and a plus icon.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import nl.rendalio.bliss.presentation.R

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsAppCardListItem {
  internal val lambda_1: @Composable () -> Unit =
    @Composable {
      // Every onClick is an empty lambda, so tapping an entry does nothing.
      val list =
        listOf(
          AppCardListItemDefaultData(title = "Title", leadingIcon = R.drawable.ic_plus, onClick = {}),
          AppCardListItemDefaultData(title = "Title", leadingIcon = R.drawable.ic_plus, onClick = {}),
          AppCardListItemDefaultData(title = "Title", leadingIcon = R.drawable.ic_plus, onClick = {}),
        )
      // The list is passed from inside the LazyColumn content block, where lazy items are
      // declared.
      LazyColumn { navigationButtons(list) }
    }
}
