/*
 * Holds three stored composable lambdas that render AppButton samples. The first two only call
 * AppButtonPreviewContent, so they show identical output. The third builds its own grid of
 * variants. Each is a single value on the object, so every caller receives the same lambda
 * instance.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import nl.rendalio.bliss.presentation.R

@Suppress("ktlint:standard:function-naming")
public object ComposableSingletonsAppButton {
  internal val lambda_1: @Composable () -> Unit =
    @Composable {
      AppButtonPreviewContent()
    }

  internal val lambda_2: @Composable () -> Unit =
    @Composable {
      AppButtonPreviewContent()
    }

  internal val lambda_3: @Composable () -> Unit =
    @Composable {
      Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // Loops over every ButtonType in declaration order and emits three buttons per type, so a
        // new enum constant adds three more buttons here.
        ButtonType.values().forEach { type ->
          AppButton(
            modifier = Modifier.fillMaxWidth(),
            type = type,
            text = "Button",
            icon = R.drawable.ic_plus,
          )
          // The second and third variants keep their default width. One shows the disabled state,
          // and the other moves the icon above the text.
          AppButton(
            type = type,
            text = "Button",
            icon = R.drawable.ic_plus,
            enabled = false,
          )
          AppButton(
            type = type,
            text = "Button",
            icon = R.drawable.ic_plus,
            iconPosition = IconPosition.TOP,
          )
        }
      }
    }
}
