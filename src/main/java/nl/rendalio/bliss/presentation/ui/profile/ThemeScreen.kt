/*
 * Shows the appearance settings screen, where the user picks a light or dark theme. ThemeScreen
 * reads the profile state from ProfileViewModel. It turns the two theme options into
 * CheckBoxListItem values, each marked checked when the stored theme style matches, and hands them
 * to ThemeScreenUI, which only renders. Clicks leave through onCheckBoxClicked with the chosen
 * AppTheme, and this screen changes no state itself.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItem
import nl.rendalio.bliss.presentation.ui.designsystem.AppRadioButtonCard
import nl.rendalio.bliss.presentation.ui.designsystem.CheckBoxListItem
import nl.rendalio.bliss.presentation.ui.setup.gen2.AppScaffoldMediumTopAppBar

@Composable
@ThemeGraph(start = true)
fun ThemeScreen(
    viewModel: ProfileViewModel,
    onNavigationClicked: () -> Unit,
    onCheckBoxClicked: (AppTheme) -> Unit
) {
    // Collecting as state makes the screen recompose whenever the view model emits a new profile
    // state.
    val uiState by viewModel.uiState.collectAsState()

    // Strings are resolved here because stringResource is composable and cannot be called inside
    // the non-composable remember block below.
    val lightText = stringResource(R.string.profile_appearanceLight)
    val darkText = stringResource(R.string.profile_appearanceDark)
    // remember keeps this list across recompositions. Each item's check state compares
    // uiState.theme to a style resource id, and its click reports the matching AppTheme.
    val themeCheckListItems = remember {
        listOf(
            CheckBoxListItem(title = lightText, isChecked = uiState.theme == R.style.LightTheme, leadingIcon = null, onClick = { onCheckBoxClicked(AppTheme.Light) }),
            CheckBoxListItem(title = darkText, isChecked = uiState.theme == R.style.DarkTheme, leadingIcon = null, onClick = { onCheckBoxClicked(AppTheme.Dark) }),
        )
    }

    ThemeScreenUI(onNavigationClicked = onNavigationClicked, themeCheckListItems = themeCheckListItems)
}

@Composable
@Preview
fun ThemeScreenPreview() {
    // Renders the UI with fixed items and no view model, with light checked and onClick left at
    // its default.
    ThemeScreenUI(
        onNavigationClicked = {},
        themeCheckListItems = listOf(
            CheckBoxListItem(title = "light", isChecked = true, leadingIcon = null),
            CheckBoxListItem(title = "dark", isChecked = false, leadingIcon = null),
        )
    )
}

@Composable
fun ThemeScreenUI(
    onNavigationClicked: () -> Unit,
    themeCheckListItems: List<CheckBoxListItem>
) {
    AppScaffoldMediumTopAppBar(
        title = stringResource(id = R.string.profile_appearanceTitle),
        onNavigationClicked = onNavigationClicked
    ) {
        // weight(1f) lets the list take the space left in the scaffold's content scope.
        LazyColumn(modifier = Modifier.weight(weight = 1f)) {
            item {
                Text(
                    stringResource(R.string.profile_appearanceExplanation),
                    modifier = Modifier.padding(all = dimensionResource(id = R.dimen.margin_sm)),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            item {
                Text(
                    text = stringResource(id = R.string.profile_appearanceSubtitle),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(all = dimensionResource(id = R.dimen.margin_sm))
                )
            }
            // The two header items come first, then one card per theme option. AppCardListItem
            // receives the index and total count and supplies the shape that is passed to the card
            // as it.
            items(themeCheckListItems.size) { index ->
                AppCardListItem(index = index, itemsCount = themeCheckListItems.size) {
                    val item = themeCheckListItems[index]
                    // Whatever checked value the card reports, it only runs the item's onClick, so
                    // the caller decides the selection.
                    AppRadioButtonCard(
                        shape = it,
                        title = item.title,
                        isChecked = item.isChecked,
                        leadingIcon = item.leadingIcon,
                        onCheckedChange = { item.onClick() }
                    )
                }
            }
        }
    }
}
