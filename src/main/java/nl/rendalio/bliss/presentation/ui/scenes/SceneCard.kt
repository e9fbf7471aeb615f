package nl.rendalio.bliss.presentation.ui.scenes

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

enum class SceneCardType {
    Card
}

/**
 * A line of information above a scene screen's content. hasMaterial gives the card the tonal
 * surface colour; without it the text stands on the background.
 */
@Composable
fun SceneCard(type: SceneCardType, title: String, hasMaterial: Boolean = true) {
    when (type) {
        SceneCardType.Card -> Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            color = if (hasMaterial) MaterialTheme.colorScheme.surfaceContainer else Color.Transparent,
        ) {
            AppText(modifier = Modifier.padding(gu(4)), text = title, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
