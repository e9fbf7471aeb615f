package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

import nl.rendalio.bliss.models.BlindType

/**
 * Each property holds a single composable lambda shared by every caller, so it is not rebuilt on
 * each recomposition.
 */
object ComposableSingletonsBlindTypeDirectionGen1Screen {

    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit =
        {
        }

    internal val `lambda-2`: @Composable () -> Unit =
        {
        }

    // Preview content: the direction screen offering top-down and bottom-up Duette types
    internal val `lambda-3`: @Composable () -> Unit =
        {
            BlindTypeDirectionGen1ScreenUI(
                {},
                {},
                {},
                listOf(BlindType.DuetteTopDown, BlindType.DuetteBottomUp)
            )
        }

    internal val `lambda-4`: @Composable () -> Unit =
        {
            Surface {
                // The Surface gives the preview the theme's surface background and a matching
                // content color, so its text stays readable.
                `lambda-3`()
            }
        }

    /**
     * Shared callback that ignores the chosen BlindType, the preview's onClick. Invoking it does
     * nothing.
     */
    internal object PreviewOnClick : Function1<BlindType, Unit> {
        override operator fun invoke(it: BlindType) {
        }
    }
}
