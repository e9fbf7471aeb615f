/*
 * Supplies three stored composable lambdas for the blind speed screen. Two are list items that
 * each render a label and its description, one for the timer-speed section and one for the
 * manual-speed section. The third is a standalone render of BlindSpeedUI. Each lambda is built
 * once with composableLambdaInstance and cast to the Function3 or Function2 shape that callers
 * expect, hence the unchecked-cast suppression. The two header items share the same padding and
 * text styles, so a layout change usually has to be made in both.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.appTextSubLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

// Shared composable lambdas used by BlindSpeedScreen, created once per process.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsBlindSpeedScreenKt {

    /**
     * Header item for the timer-speed section. Unlike lambda-2, it begins without a spacer above
     * it.
     */
    @Suppress("ktlint")
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-2086649507, false, @Composable fun LazyItemScope.() {
            // The label and the description below it use the same start padding, so their left
            // edges line up.
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.setSpeed_timerSpeed),
                style = appTextLabel,
            )
            // appTextSubLabel sets the description apart from the label above it as secondary
            // text.
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_timerSpeedDescription),
                style = appTextSubLabel,
            )
            // Gap of gu(2) between this header and the next list item.
            Spacer(modifier = Modifier.height(gu(2)))
        } ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Header item for the manual-speed section.
     */
    @Suppress("ktlint")
    internal val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1661615532, false, @Composable fun LazyItemScope.() {
            // This leading gu(4) spacer sets the section apart from the content above it; lambda-1
            // has no spacer of this kind.
            Spacer(modifier = Modifier.height(gu(4)))
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.setSpeed_manualSpeed),
                style = appTextLabel,
            )
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.settings_manualSpeedDescription),
                style = appTextSubLabel,
            )
            Spacer(modifier = Modifier.height(gu(2)))
        } ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Render that uses a default Blind, a light theme and handlers that do nothing.
     */
    @Suppress("ktlint")
    internal val `lambda-3`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(768450313, false, @Composable {
            // rememberModalBottomSheetState is a composable call, so the sheet state has to be
            // created inside this lambda rather than stored as a field.
            BlindSpeedUI(
                isDarkTheme = false,
                onCloseClick = {},
                onCheckSpeed = {},
                blind = Blind(),
                sheetState = rememberModalBottomSheetState(),
                onSelectCommand = { },
            )
        } ) as Function2<Composer, Int, Unit>
}
