/*
 * Holds ready-made composable lambdas that draw a fixed column of AppCard examples with hard-coded
 * text. lambda_4 is the outermost one: it puts lambda_3 on a Surface, and lambda_3 stacks four
 * cards that use lambda_1 as a trailing icon and lambda_2 as a suffix. Each lambda reads the
 * others through the object's fields only when it runs, so their declaration order does not affect
 * what gets drawn.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.clickablecard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * Being an object, each lambda is built once and the same instance is returned on every read.
 */
internal object ComposableSingletonsAppCardKt {

    /**
     * Used as trailingIcon of the first card; a null contentDescription gives the chevron no
     * spoken label.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.secondary,
        )
    }

    /**
     * Suffix slot content for the Enabled card, shown as the literal text 3.
     */
    internal val lambda_2: @Composable () -> Unit = {
        AppText(text = "3")
    }

    /**
     * The first card passes no onClick; the other three pass an empty one and differ only by
     * error, suffix or enabled.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(gu(2))) {
            // Only this card overrides titleColor, with a fixed Color.Blue not taken from the
            // theme.
            AppCard(
                title = "App card",
                subtitle = AnnotatedString("Not clickable"),
                trailingIcon = lambda_1,
                titleColor = Color.Blue,
            )
            AppCard(title = "App card", subtitle = AnnotatedString("Error"), error = true, onClick = {})
            AppCard(title = "App card", subtitle = AnnotatedString("Enabled"), suffix = lambda_2, onClick = {})
            AppCard(title = "App card", subtitle = AnnotatedString("Disabled"), enabled = false, onClick = {})
        }
    }

    /**
     * Paints the theme background behind the column, so the cards are seen against it.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colorScheme.background) { lambda_3() }
    }
}
