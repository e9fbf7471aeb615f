/*
 * Holds two composable bodies for lazy list items: one draws the appearance section caption, the
 * other only adds space. Both take LazyItemScope as receiver, so they fit only where lazy item
 * content is expected.
 */
package nl.rendalio.bliss.presentation.ui.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextTitle
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

object ThemeScreenLambdas {
    /**
     * The gu(4) gap sits above the caption with no horizontal padding, while the caption is
     * indented gu(4) from the start edge; nothing is added below it.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(gu(4)))
        AppText(
            text = stringResource(R.string.profile_appearanceCaption),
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
}
