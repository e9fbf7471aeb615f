/*
 * Builds the app's Material 3 theme from one light and one dark scheme, and can swap the primary
 * colour group for a dealer. HDTheme picks the base scheme from darkTheme, which defaults to the
 * system setting. It publishes that choice through LocalIsDarkTheme and wraps content in
 * MaterialTheme with a shared Typography.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** True inside an HDTheme drawn with the dark colours. */
val LocalIsDarkTheme = staticCompositionLocalOf { false }

/**
 * Roles not listed here keep the defaults of lightColorScheme.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFF00658E),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFC7E7FF),
    onPrimaryContainer = Color(0xFF001E2E),
    secondary = Color(0xFF4E616D),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFD1E5F4),
    onSecondaryContainer = Color(0xFF0A1E28),
    error = Color(0xFFBA1A1A),
    errorContainer = Color(0xFFFFDAD6),
    background = Color(0xFFF6FAFE),
    onBackground = Color(0xFF181C1F),
    surface = Color.White,
    onSurface = Color(0xFF181C1F),
    surfaceVariant = Color(0xFFDDE3EA),
    onSurfaceVariant = Color(0xFF41484D),
    surfaceContainer = Color(0xFFEBEEF2),
)

/**
 * Roles not listed here keep the defaults of darkColorScheme; surface and surfaceContainer share
 * one colour, so surfaceContainer sheets match the surface in the dark theme.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF84CFFF),
    onPrimary = Color(0xFF00344C),
    primaryContainer = Color(0xFF004C6C),
    onPrimaryContainer = Color(0xFFC7E7FF),
    secondary = Color(0xFFB5C9D7),
    onSecondary = Color(0xFF20333E),
    secondaryContainer = Color(0xFF364955),
    onSecondaryContainer = Color(0xFFD1E5F4),
    error = Color(0xFFFFB4AB),
    errorContainer = Color(0xFF93000A),
    background = Color(0xFF101417),
    onBackground = Color(0xFFDFE3E7),
    surface = Color(0xFF1C2024),
    onSurface = Color(0xFFDFE3E7),
    surfaceVariant = Color(0xFF41484D),
    onSurfaceVariant = Color(0xFFC1C7CE),
    surfaceContainer = Color(0xFF1C2024),
)

/** A dealer's own theme keeps the layout and swaps the accent colours. */
private fun ColorScheme.dealer(dark: Boolean) = copy(
    primary = if (dark) Color(0xFFFFB77C) else Color(0xFF8B5000),
    onPrimary = if (dark) Color(0xFF4A2800) else Color.White,
    primaryContainer = if (dark) Color(0xFF6A3C00) else Color(0xFFFFDCC2),
    onPrimaryContainer = if (dark) Color(0xFFFFDCC2) else Color(0xFF2D1600),
)

/**
 * The default Material 3 type scale, created once so every HDTheme call shares it.
 */
private val AppTypography = Typography()

/**
 * The app's Material 3 theme. A dealer theme name other than the default "bliss" gives the dealer
 * colours.
 */
@Composable
fun HDTheme(
    dealerTheme: String? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val base = if (darkTheme) DarkColors else LightColors
    // A null or blank name, or "bliss" in any letter case, keeps the base colours; any other name,
    // such as "x", gives the dealer colours.
    val isDealer = !dealerTheme.isNullOrBlank() && !dealerTheme.equals("bliss", ignoreCase = true)
    // Because this is a static composition local, a change of darkTheme recomposes all content
    // under the provider, not only the places that read it.
    CompositionLocalProvider(LocalIsDarkTheme provides darkTheme) {
        // The dealer copy replaces only the primary colour group; every other role comes from the
        // base scheme.
        MaterialTheme(
            colorScheme = if (isDealer) base.dealer(darkTheme) else base,
            typography = AppTypography,
            content = content,
        )
    }
}
