/*
 * Holds composable bodies for the profile screen: section captions and a spacer meant as lazy list
 * item content, plus a sample rendering of ProfileScreenUI with fixed data. The caption and spacer
 * bodies take LazyItemScope as receiver, so they fit only where lazy item content is expected,
 * while the sample takes no receiver and stands alone.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.CardListItemType
import nl.rendalio.bliss.presentation.ui.designsystem.appTextTitle
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

object ProfileScreenLambdas {
    /**
     * The app settings caption gets a gu(4) gap above and a gu(4) start indent but no space below,
     * so any gap after it has to come from another item.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(gu(4)))
        AppText(
            text = stringResource(R.string.profile_appSettingsCaption),
            style = appTextTitle,
            modifier = Modifier.padding(start = gu(4)),
        )
    }
    /**
     * Emits only gu(2) of vertical space and draws nothing else.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(gu(2)))
    }
    /**
     * Unlike lambda_1, this account details caption carries its own gu(2) gap below inside the
     * same item, and uses a larger gu(6) gap above it.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(gu(6)))
        AppText(
            text = stringResource(R.string.profile_accountDetailsCaption),
            style = appTextTitle,
            modifier = Modifier.padding(start = gu(4)),
        )
        Spacer(Modifier.height(gu(2)))
    }
    /**
     * Fills ProfileScreenUI with fixed sample data: an empty selected language, no loading, and list items
     * whose clicks do nothing. Titles are literal strings, not resources. Only "Setup code" uses
     * the switch card type.
     */
    internal val lambda_4: @Composable () -> Unit = {
        ProfileScreenUI(
            onCloseClick = { },
            uiState = ProfileViewState(selectedLanguage = "", isLoading = false),
            onEvent = { },
            navigationAppSettingsButtons = listOf(
                AppCardListItemDefaultData(title = "Language", subtitle = AnnotatedString("English"), onClick = {}),
                AppCardListItemDefaultData(title = "Apperiance", onClick = {}),
                AppCardListItemDefaultData(title = "Help", onClick = {}),
            ),
            navigationAccDetailsButtons = listOf(
                AppCardListItemDefaultData(title = "E-mail", onClick = {}),
                AppCardListItemDefaultData(title = "Setup code", cardListItemType = CardListItemType.SWITCH_CARD_ITEM, onClick = {}),
                AppCardListItemDefaultData(title = "Share App analytics", onClick = {}),
            ),
        )
    }
}
