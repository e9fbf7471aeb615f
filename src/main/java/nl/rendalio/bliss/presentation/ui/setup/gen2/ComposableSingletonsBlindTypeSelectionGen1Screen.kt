/*
 * Holds reusable composable lambdas for the Gen1 blind type selection screen: a list header, two
 * chevron icons and preview content. The preview lambda renders BlindTypeSelectionGen1UI for an
 * HD1200 blind with no-op callbacks, and the last lambda wraps that preview in a Surface.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.appTextLabel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.Dimens
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

object ComposableSingletonsBlindTypeSelectionGen1Screen {

    /**
     * Runs in a lazy list item scope and shows the type caption indented by
     * Dimens.labelStartPadding, followed by a gu(2) gap before the next item.
     */
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit =
        {
            AppText(
                text = stringResource(id = R.string.configure_typeCaption),
                style = appTextLabel,
                modifier = Modifier.padding(
                    start = Dimens.labelStartPadding
                )
            )
            Spacer(modifier = Modifier.height(gu(2)))
        }

    /**
     * The empty contentDescription leaves the chevron with no spoken label for accessibility
     * services.
     */
    internal val `lambda-2`: @Composable () -> Unit =
        {
            Icon(painter = painterResource(id = R.drawable.ic_chevron_compose), contentDescription = "")
        }

    /**
     * Same chevron and empty description as lambda-2.
     */
    internal val `lambda-3`: @Composable () -> Unit =
        {
            Icon(painter = painterResource(id = R.drawable.ic_chevron_compose), contentDescription = "")
        }

    // Preview content: the type selection screen for a blind with an HD1200 motor
    internal val `lambda-4`: @Composable () -> Unit =
        {
            BlindTypeSelectionGen1UI(
                Blind(motorType = MotorType.HD1200),
                {},
                {}
            )
        }

    internal val `lambda-5`: @Composable () -> Unit =
        {
            Surface {
                // Invokes the preview lambda inside Surface, which supplies its background and
                // content color.
                `lambda-4`()
            }
        }
}
