/*
 * Provides two stored composable lambdas for the blind type and direction screen. One is a list
 * item showing the direction caption followed by a spacer. The other is an icon slot that draws
 * the chevron drawable. Both are created once through composableLambdaInstance and cast to plain
 * Function types, so callers can pass them as content parameters.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

// Shared composable lambdas used by BlindTypeDirectionGen1Screen, created once per process.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsBlindTypeDirectionGen1ScreenKt {

    /**
     * Lazy-list item that receives LazyItemScope, the Composer and the Int change flags.
     */
    @Suppress("ktlint")
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1583318518, false, @Composable fun LazyItemScope.() {
            // Uses Dimens.labelStartPadding and appTextLabel, the same as the section labels on
            // the speed screen.
            AppText(
                modifier = Modifier.padding(start = Dimens.labelStartPadding),
                text = stringResource(R.string.configure_directionCaption),
                style = appTextLabel,
            )
            // Separates the caption from the next list item.
            Spacer(modifier = Modifier.height(gu(2)))
        } ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Takes only the Composer and the Int, so it fits a composable slot that has no receiver
     * scope.
     */
    @Suppress("ktlint")
    internal val `lambda-2`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(605078482, false, @Composable {
            // No tint or size is passed, so Icon applies its own defaults.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_compose),
                contentDescription = ""
            )
        } ) as Function2<Composer, Int, Unit>
}
