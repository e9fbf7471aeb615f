/*
 * Holds fixed composable content for the gen2 advanced settings screen: five header lambdas and
 * one preview lambda. Each header draws a label-styled AppText indented by
 * Dimens.labelStartPadding, with gu(2) spacers around it, and reads no parameters or state, so its
 * output changes only through the string resource it looks up during composition. Because they are
 * vals of an object, each lambda is created once, when the object is first accessed, and the same
 * instance is returned every time. The preview lambda builds a Blind of type DuetteTDBU with an
 * HD3800 motor and passes twelve positional no-op callbacks to AdvancedSettingsScreenUI, so which
 * callback lands where depends only on that function's parameter order.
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
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * The header lambdas extend LazyItemScope, so they can only be run as lazy list item content, not
 * called as plain composables.
 */
object AdvancedSettingsScreenComposableSingletons {
    // Section headers shown as items in the advanced settings list
    internal val lambda_1: @Composable LazyItemScope.() -> Unit =
        { ->
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_advancedHeaderLimits),
                style = appTextLabel
            )
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
        }

    /**
     * Same text and layout as lambda_1, but a separate instance, so editing one does not change
     * the other.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit =
        { ->
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_advancedHeaderLimits),
                style = appTextLabel
            )
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
        }

    /**
     * Lower rail label with a gu(2) spacer below it and none above, so it sits directly under
     * whatever item comes before it.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit =
        { ->
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_advancedLowerRailLimit),
                style = appTextLabel
            )
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
        }

    /**
     * Unlike lambda_3, this header also puts a gu(2) spacer before the upper rail label, which
     * leaves a gap between it and the preceding item.
     */
    internal val lambda_4: @Composable LazyItemScope.() -> Unit =
        { ->
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_advancedUpperRailLimit),
                style = appTextLabel
            )
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
        }

    /**
     * Third copy of the limits header, identical in text and layout to lambda_1 and lambda_2.
     */
    internal val lambda_5: @Composable LazyItemScope.() -> Unit =
        { ->
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_advancedHeaderLimits),
                style = appTextLabel
            )
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
        }

    /**
     * Reverses the usual order: the spacer comes first and nothing follows the blind title label,
     * so the next item starts right below the text.
     */
    internal val lambda_6: @Composable LazyItemScope.() -> Unit =
        { ->
            Spacer(
                modifier = Modifier
                    .height(gu(2))
            )
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_blindTitle),
                style = appTextLabel
            )
        }

    // Preview content with a sample blind and no-op callbacks
    internal val lambda_7: @Composable () -> Unit =
        {
            AdvancedSettingsScreenUI(
                blind = Blind(
                    type = BlindType.DuetteTDBU,
                    motorType = MotorType.HD3800
                ),
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {}
            )
        }
}
