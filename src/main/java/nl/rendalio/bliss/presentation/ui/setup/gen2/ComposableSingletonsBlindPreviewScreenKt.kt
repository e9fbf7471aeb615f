/*
 * Holds two prebuilt composable lambdas for the blind preview screen: a lazy-list item that adds
 * vertical space, and a render of BlindPreviewUI filled with sample values. Each one is wrapped
 * once by composableLambdaInstance and then cast to a plain Function type, which is why the object
 * suppresses unchecked-cast warnings.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

// Shared composable lambdas used by BlindPreviewScreen, created once per process.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsBlindPreviewScreenKt {

    /**
     * Lazy-list item content that receives LazyItemScope plus the Composer and the Int change
     * flags, and emits only a spacer.
     */
    @Suppress("ktlint")
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1891717790, false, @Composable fun LazyItemScope.() {
            Spacer(modifier = Modifier.height(gu(2)))
        }) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The handlers do nothing and the navigation button list is empty, so interacting with this
     * render changes no state.
     */
    @Suppress("ktlint")
    internal val `lambda-2`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1601293143, false, @Composable {
            // Fixed sample data for the preview.
            BlindPreviewUI(
                blind = Blind(
                    id = "",
                    name = "Middle Window"
                ),
                roomName = "Kitchen",
                navigationButtons = emptyList(),
                onEditBlind = {},
                onAddNewBlind = {},
                onDone = {},
            )
        } ) as Function2<Composer, Int, Unit>
}
