/*
 * Holds reusable composable lambdas for the Bliss help screen. Four of them run in LazyItemScope
 * and emit list content: the topic caption, the dealer caption, a spacer and a contact block. A
 * fifth takes no receiver and renders HelpBlissScreenUI with fixed sample data. Each lambda is
 * built once with composableLambdaInstance and stored in a field, so every read of that field
 * returns the same instance. The blocks share no state; they read only string resources and the
 * theme.
 */
package nl.rendalio.bliss.presentation.ui.help

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextTitle
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu
import nl.rendalio.bliss.presentation.ui.profile.ProfileViewState

// Shared composable lambdas for the Bliss help screen and its preview.
object ComposableSingletonsHelpBlissScreen {

    /**
     * Topic section caption: the title is indented by gu(4) at the start and followed by a gu(2)
     * spacer. The scope parameter is not read.
     */
    internal var lambda_1: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        376690946,
        false,
        @Composable { scope: LazyItemScope ->
            AppText(
                modifier = Modifier.padding(start = gu(4)),
                text = stringResource(R.string.help_topicCaption),
                style = appTextTitle
            )
            Spacer(Modifier.height(gu(2)))
        }
    ) as @Composable LazyItemScope.() -> Unit

    /**
     * Same layout as lambda_1 but with the dealer caption. The two are separate fields, so
     * changing one caption's padding or spacing leaves the other as it is.
     */
    internal var lambda_2: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        -1505916771,
        false,
        @Composable { scope: LazyItemScope ->
            AppText(
                modifier = Modifier.padding(start = gu(4)),
                text = stringResource(R.string.help_dealerCaption),
                style = appTextTitle
            )
            Spacer(Modifier.height(gu(2)))
        }
    ) as @Composable LazyItemScope.() -> Unit

    /**
     * Emits only a gu(6) vertical gap, with no text, so it can stand as its own item between
     * sections.
     */
    internal var lambda_3: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        1765442132,
        false,
        @Composable { scope: LazyItemScope ->
            Spacer(Modifier.height(gu(6)))
        }
    ) as @Composable LazyItemScope.() -> Unit

    /**
     * Contact block: a heading in the title style, then the info text in bodyMedium recoloured to
     * onSurfaceVariant, then a gu(6) gap. Unlike the captions, no start padding is applied here.
     */
    internal var lambda_4: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
        -573971802,
        false,
        @Composable { scope: LazyItemScope ->
            AppText(
                text = stringResource(R.string.help_contactHeading),
                style = appTextTitle
            )
            AppText(
                text = stringResource(R.string.help_contactInfo),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            )
            Spacer(Modifier.height(gu(6)))
        }
    ) as @Composable LazyItemScope.() -> Unit

    /**
     * Renders the whole screen with no-op callbacks and two hard-coded buttons in each list, so no
     * navigation is wired up. The uiState is built with isLoading set to false.
     */
    internal var lambda_5: @Composable () -> Unit = composableLambdaInstance(
        1609820867,
        false,
        @Composable {
            HelpBlissScreenUI(
                onNavigationClicked = {},
                navigationHelpButtons = listOf(
                    AppCardListItemDefaultData(
                        title = "Faq",
                        onClick = {}
                    ),
                    AppCardListItemDefaultData(
                        title = "Quick start guide",
                        onClick = {}
                    )
                ),
                navigationDealerInfoButtons = listOf(
                    AppCardListItemDefaultData(
                        title = "Phone",
                        onClick = {}
                    ),
                    AppCardListItemDefaultData(
                        title = "Email",
                        onClick = {}
                    )
                ),
                uiState = ProfileViewState(
                    "",
                    isLoading = false
                )
            )
        }
    ) as @Composable () -> Unit
}
