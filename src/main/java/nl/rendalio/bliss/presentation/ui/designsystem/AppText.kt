/*
 * Wraps Material 3 Text in two overloads, one for plain strings and one for AnnotatedString, each
 * passing modifier, overflow, maxLines and style straight through. It also defines style getters
 * that copy a theme typography slot and change only its weight or color; callers pass these as the
 * style argument. They read MaterialTheme, so they follow the current theme and must be read
 * during composition.
 */
package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

/**
 * With the defaults, overflow clips and maxLines is unlimited, so text wraps in full unless a
 * caller sets a cap.
 */
@Composable
fun AppText(
    modifier: Modifier = Modifier,
    text: String,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    Text(
        text = text,
        modifier = modifier,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

@Composable
fun AppText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    Text(
        text = text,
        modifier = modifier,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

@get:Composable
val appTextLabel: TextStyle
    get() = MaterialTheme.typography.titleMedium.copy(
        fontWeight = FontWeight.Bold,
    )

@get:Composable
val appTextSubLabel: TextStyle
    get() = MaterialTheme.typography.titleMedium.copy(
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Normal
    )

@get:Composable
val appTextTitle: TextStyle
    get() = MaterialTheme.typography.bodyLarge.copy(
        fontWeight = FontWeight.Bold
    )

@get:Composable
val appTextCardLabel: TextStyle
    get() = MaterialTheme.typography.titleLarge.copy(
        fontWeight = FontWeight.Bold
    )
