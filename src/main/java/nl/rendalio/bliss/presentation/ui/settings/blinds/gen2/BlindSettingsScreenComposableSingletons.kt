/*
 * Holds fixed composable content for the gen2 blind settings screen: two section-header lambdas
 * for lazy list items and one preview lambda. Both headers follow the same pattern, a gu(4)
 * spacer, a label-styled AppText indented by Dimens.labelStartPadding, then a gu(2) spacer, and
 * differ only in the string resource they show. The preview builds its button lists inside the
 * composable body because stringResource can only be called during composition.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCardListItemDefaultData
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * In lambda_3, two lists of AppCardListItemDefaultData with no-op clicks are built. The first has
 * three entries: set favourite position, delete favourite position and blind speed. The second has
 * two: the remote step and advanced settings. Both lists go to BlindSettingsScreenUI by name,
 * together with a Blind named "Blind Name" with an HD3800 motor and the Duette drawable as its
 * icon.
 */
object BlindSettingsScreenComposableSingletons {
    // Section headers shown as items in the blind settings list
    internal val lambda_1: @Composable LazyItemScope.() -> Unit =
        { ->
            Spacer(
                modifier = Modifier
                    .height(gu(4))
            )
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.blindPreview_optionsLabel),
                style = appTextLabel
            )
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
        }

    /**
     * Same layout as lambda_1, with the additional settings label instead of the options label.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit =
        { ->
            Spacer(
                modifier = Modifier
                    .height(gu(4))
            )
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_additionalSettings),
                style = appTextLabel
            )
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
        }

    // Preview content with a sample blind and no-op callbacks
    internal val lambda_3: @Composable () -> Unit =
        {
            val optionsDuetteDuo = listOf(
                AppCardListItemDefaultData(
                    title = stringResource(R.string.blindPreview_setFavoritePosition),
                    onClick = {}
                ),
                AppCardListItemDefaultData(
                    title = stringResource(R.string.settings_deleteFavouritePositionTitle),
                    onClick = {}
                ),
                AppCardListItemDefaultData(
                    title = stringResource(R.string.blindPreview_setBlindSpeed),
                    onClick = {}
                )
            )

            val additionalSettingsList = listOf(
                AppCardListItemDefaultData(
                    title = stringResource(R.string.remote_step0Title),
                    onClick = {}
                ),
                AppCardListItemDefaultData(
                    title = stringResource(R.string.settings_blindAdvanced),
                    onClick = {}
                )
            )
            BlindSettingsScreenUI(
                blind = Blind(
                    name = "Blind Name",
                    motorType = MotorType.HD3800
                ),
                gen2NavigationButtons = optionsDuetteDuo,
                additionalSettingsButtons = additionalSettingsList,
                blindIcon = R.drawable.ic_blind_duette_compose,
                onBlindNameEdit = {},
                onNavigationClicked = {}
            )
        }
}
