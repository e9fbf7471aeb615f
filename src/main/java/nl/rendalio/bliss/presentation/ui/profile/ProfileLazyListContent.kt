/*
 * Builds the profile screen's lazy list in a fixed order: two ProfileScreenLambdas items, the
 * app-settings navigation buttons, a third ProfileScreenLambdas item, one entry per account-detail
 * button, then the actions block. Because it implements (LazyListScope) -> Unit, an instance can
 * be passed directly as LazyColumn content.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.foundation.lazy.LazyListScope
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.navigationButtons

internal class ProfileLazyListContent(
    private val navigationAppSettingsButtons: List<AppCardListItemDefaultData>,
    private val navigationAccDetailsButtons: List<AppCardListItemDefaultData>,
    private val uiState: ProfileViewState,
    private val onEvent: (ProfileUIEvent) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {

        lazyColumn.item {
            ProfileScreenLambdas.lambda_1(this)
        }

        lazyColumn.item {
            ProfileScreenLambdas.lambda_2(this)
        }

        lazyColumn.navigationButtons(navigationAppSettingsButtons)

        lazyColumn.item {
            ProfileScreenLambdas.lambda_3(this)
        }

        // Each index builds a fresh AccDetailsButtonItems from the whole list and uiState, then
        // invokes it with the item scope and that index. An empty list adds no entries.
        lazyColumn.items(
            count = navigationAccDetailsButtons.size
        ) {
            AccDetailsButtonItems(
                navigationAccDetailsButtons = navigationAccDetailsButtons,
                uiState = uiState,
            )(this, it)
        }

        lazyColumn.item {
            with(ProfileActionsItem(onEvent = onEvent)) {
                Content()
            }
        }

    }
}
