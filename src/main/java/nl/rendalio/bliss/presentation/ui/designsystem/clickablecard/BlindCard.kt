package nl.rendalio.bliss.presentation.ui.designsystem.clickablecard

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * A blind card.
 *
 * @param icon The leading icon.
 * @param blindName The name of the blind.
 * @param roomName The room name
 * @param trailingIcon An optional trailing icon.
 * @param suffix An optional suffix composable.
 * @param shape The shape of the card.
 */
@Composable
fun BlindCard(
  icon: Int,
  blindName: String,
  roomName: String? = null,
  trailingIcon: @Composable (() -> Unit)? = null,
  suffix: @Composable (() -> Unit)? = null,
  shape: CornerBasedShape = MaterialTheme.shapes.large,
) {
  // A null roomName gives AppCard a null subtitle. The icon Int is a drawable resource id; the
  // icon has no content description and is tinted secondary.
  AppCard(
    title = blindName,
    subtitle = roomName?.let { AnnotatedString(it) },
    leadingIcon = {
      Icon(
        painter = painterResource(id = icon),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.secondary
      )
    },
    trailingIcon = trailingIcon,
    suffix = suffix,
    shape = shape
  )
}

/**
 * A blind clickable card.
 *
 * @param icon The leading icon.
 * @param blindName The name of the blind.
 * @param roomName The room name
 * @param onClick The callback for when the card is clicked.
 * @param trailingIcon An optional trailing icon.
 * @param shape The shape of the card.
 */
@Composable
fun BlindCard(
  icon: Int,
  blindName: String,
  roomName: String? = null,
  onClick: () -> Unit,
  trailingIcon: @Composable (() -> Unit)? = {
    Icon(
      painter = painterResource(id = R.drawable.bliss_ic_caret_right),
      contentDescription = null
    )
  },
  shape: CornerBasedShape = MaterialTheme.shapes.large,
) {
  // This clickable variant has no suffix slot. Its trailingIcon defaults to a right caret; passing
  // null drops it.
  AppCard(
    title = blindName,
    subtitle = roomName?.let { AnnotatedString(it) },
    leadingIcon = {
      Icon(
        painter = painterResource(id = icon),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.secondary
      )
    },
    trailingIcon = trailingIcon,
    onClick = onClick,
    shape = shape
  )
}

@Composable
@Preview
fun BlindCardPreview() {
  // The icon must be a drawable resource id. An empty trailingIcon lambda replaces the default
  // caret with nothing.
  HDTheme("", content = { BlindCard(icon = 2131231091, blindName = "Blind - 4", onClick = {}, trailingIcon = {
  }) })
}
