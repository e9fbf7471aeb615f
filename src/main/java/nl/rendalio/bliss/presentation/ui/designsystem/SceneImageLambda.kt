/*
 * Holds a composable lambda that draws one SceneImage with a fixed remote image, title and
 * subtitle.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.runtime.Composable

/**
 * Being a top-level value, it can be passed anywhere a no-argument composable slot is expected.
 */
val lambda_1 = @Composable {
    SceneImage(
        url = "https://s3-alpha-sig.figma.com/img/5539/c2c0/db5b77fa36af80971b8f7bcfb54275d2?Expires=1720396800&Key-Pair-Id=YOUR_KEY_PAIR_ID&Signature=YOUR_SIGNATURE",
        title = " Morning Morning 212",
        subTitle = "2 blinds"
    )
}
