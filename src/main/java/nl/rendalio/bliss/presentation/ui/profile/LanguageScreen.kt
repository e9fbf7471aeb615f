/*
 * Shows a language picker: the view model's UI state is collected, every entry of its language map
 * becomes a check item, and the stateless LanguageScreenUI renders them as radio cards under a
 * scaffold with a medium top bar. Tapping a card only reports the entry's key through
 * onCheckBoxClicked, so the caller decides what happens to the selection.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppRadioButtonCard
import nl.rendalio.bliss.presentation.ui.designsystem.AppTextTitleLarge
import nl.rendalio.bliss.presentation.ui.designsystem.AppVerticalSpacer128dp
import nl.rendalio.bliss.presentation.ui.designsystem.CheckBoxListItem
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

@LanguageGraph(start = true)
@Composable
fun LanguageScreen(
  viewModel: ProfileViewModel,
  onNavigationClicked: () -> Unit,
  onCheckBoxClicked: (String) -> Unit,
) {
  // collectAsState gives a State whose value is read below; reading it recomposes this screen when
  // the flow emits.
  val state = viewModel.uiState.collectAsState()

  //region Transformations
  // Built once for the lifetime of this composition
  val languageCheckListItems =
    remember {
      // The map key is what the click callback receives, and the value is the visible title; an
      // item is checked only when its key equals selectedLanguage, so no item is checked if none
      // matches.
      state.value.allLanguages.map { entry ->
        CheckBoxListItem(
          title = entry.value,
          isChecked = (state.value.selectedLanguage == entry.key),
          leadingIcon = null,
          onClick = { onCheckBoxClicked(entry.key) }
        )
      }
    }
  //endregion

  LanguageScreenUI(
    onNavigationClicked = onNavigationClicked,
    languageCheckListItems = languageCheckListItems
  )
}

@Composable
fun LanguageScreenUI(
  onNavigationClicked: () -> Unit,
  languageCheckListItems: List<CheckBoxListItem>
) {
  AppScaffoldMediumTopAppBar(
    title = stringResource(R.string.profile_languageTitle),
    onNavigationClicked = onNavigationClicked
  ) {
    LazyColumn(
      modifier = Modifier
        .weight(1f)
    ) {
      // The spacer and the large title are the first two list items, so they scroll away with the
      // cards.
      item {
        AppVerticalSpacer128dp()
      }

      item {
        AppTextTitleLarge(
          text = stringResource(R.string.profile_languageTitle),
        )
      }

      // Passing both index and total count lets AppCardListItem choose the shape it hands back for
      // each card's position.
      items(languageCheckListItems.size) { index: Int ->
        AppCardListItem(
          index = index,
          itemsCount = languageCheckListItems.size,
        ) { thisShape ->
          val languageCheckListItem = languageCheckListItems[index]
          // The new checked value is ignored; every change simply runs the item's onClick.
          AppRadioButtonCard(
            title = languageCheckListItem.title,
            leadingIcon = languageCheckListItem.leadingIcon,
            isChecked = languageCheckListItem.isChecked,
            shape = thisShape,
            onCheckedChange = { languageCheckListItem.onClick() },
          )
        }
      }
    }
  }
}

//region Preview
@Preview(showBackground = true)
@Composable
fun LanguageScreenPreview() {
  // Every preview item is checked, unlike the real screen, where only the entry matching
  // selectedLanguage is.
  LanguageScreenUI(
    onNavigationClicked = {},
    languageCheckListItems = listOf(
      CheckBoxListItem(
        "Language 1",
        isChecked = true,
        leadingIcon = null,
        onClick = {}
      ),
      CheckBoxListItem(
        "Language 2",
        isChecked = true,
        leadingIcon = null,
        onClick = {}
      ),
      CheckBoxListItem(
        "Language 3",
        isChecked = true,
        leadingIcon = null,
        onClick = {}
      ),
      CheckBoxListItem(
        "Language 4",
        isChecked = true,
        leadingIcon = null,
        onClick = {}
      )
    )
  )
}
//endregion
