/*
 * Holds ready-made composable lambdas that show BlindCard examples in a column spaced by gu(2),
 * all using the same duette icon and the blind name Window. lambda_3 is the outermost entry: it
 * draws lambda_2 on a Surface filled with the theme background. lambda_1 is a separate edit icon
 * with no spoken label.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.clickablecard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

internal object ComposableSingletonsBlindCardKt {

    /**
     * Tinted with the theme's onSurfaceVariant color rather than a fixed color, so it follows the
     * active color scheme.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_edit),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Only the second card sets roomName, so the cards show BlindCard with and without it; the first
     * and third are identical.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(gu(2))) {
            // No roomName is passed, so BlindCard uses whatever default it declares for that
            // parameter.
            BlindCard(
                icon = R.drawable.ic_blind_duette_compose,
                blindName = "Window",
            )
            BlindCard(
                icon = R.drawable.ic_blind_duette_compose,
                blindName = "Window",
                roomName = "Room",
            )
            BlindCard(
                icon = R.drawable.ic_blind_duette_compose,
                blindName = "Window",
            )
        }
    }

    /**
     * Reads lambda_2 through the object's field when it runs, not when this field is initialized.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(color = MaterialTheme.colorScheme.background) { lambda_2() }
    }
}
