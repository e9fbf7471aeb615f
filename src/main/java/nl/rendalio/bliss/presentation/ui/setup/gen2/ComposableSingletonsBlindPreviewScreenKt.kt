package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import nl.rendalio.bliss.models.Blind

// Shared composable lambdas used by BlindPreviewScreen, created once per process.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsBlindPreviewScreenKt {

    /**
     * Item content for a lazy list. The Int is a fixed group key, and false marks the lambda as
     * untracked, so one instance is reused on every composition.
     */
    @Suppress("ktlint")
    internal val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1891717790, false, blindPreviewItem1) as Function3<LazyItemScope, Composer, Int, Unit>

    @Suppress("ktlint")
    internal val `lambda-2`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1601293143, false, @Composable {
            // Fixed sample data for the preview. Callbacks come from shared instances, so the
            // parameters stay equal across recompositions.
            BlindPreviewUI(
                blind = Blind(
                    id = "",
                    title = "Middle Window"
                ),
                roomName = "Kitchen",
                presets = emptyList(),
                onSaveClicked = blindPreviewCallback1,
                onIsOpenableClicked = blindPreviewCallback2,
                onPresetClick = blindPreviewCallback3,
            )
        } ) as Function2<Composer, Int, Unit>
}
