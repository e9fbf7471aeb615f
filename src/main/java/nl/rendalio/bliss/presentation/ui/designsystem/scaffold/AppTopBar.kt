/*
 * Wraps the Material 3 standard, center-aligned and medium top app bars in app-styled composables.
 * All three share the same parameter shape. An optional title is drawn by AppText in bold weight
 * W700. A navigation AppIconButton, tinted with the primary color, appears only when
 * navigationVisible is true. Colors and the TopAppBarScrollBehavior are passed straight to the
 * Material bar, and the medium variant also reads the behavior's collapse state to pick its title
 * style.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.scaffold

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.PreviewTheme
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * Standard bar with a headlineMedium title. A null title leaves the title slot empty. The actions
 * slot is always empty, so this variant cannot show trailing actions. Default colors come from
 * centerAlignedTopAppBarColors, with only containerColor set to the background. Passing null for
 * scrollBehavior makes the bar ignore scrolling.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior? = TopAppBarDefaults.enterAlwaysScrollBehavior(),
    title: String? = null,
    navigationIcon: Int = R.drawable.ic_chevron_left,
    navigationVisible: Boolean = false,
    onNavigationClick: () -> Unit = {},
    colors: TopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MaterialTheme.colorScheme.background),
) {
    TopAppBar(
        modifier = modifier,
        title = {
            title?.let {
                AppText(
                    text = it,
                    style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.W700),
                )
            }
        },
        navigationIcon = {
            if (navigationVisible) {
                // navigationIcon is a drawable resource id, chevron-left by default. When
                // navigationVisible is false the slot composes nothing, so onNavigationClick
                // cannot be triggered.
                AppIconButton(
                    icon = navigationIcon,
                    onClick = onNavigationClick,
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        },
        actions = {},
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Center-aligned variant. Its title uses the smaller titleMedium style, and it forwards the
 * caller's actions. Its default colors set scrolledContainerColor to the same background as
 * containerColor, so the bar keeps one color while content scrolls beneath it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppCenterAlignedTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior? = TopAppBarDefaults.enterAlwaysScrollBehavior(),
    title: String? = null,
    navigationIcon: Int = R.drawable.ic_chevron_left,
    navigationVisible: Boolean = false,
    onNavigationClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    colors: TopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = MaterialTheme.colorScheme.background,
        scrolledContainerColor = MaterialTheme.colorScheme.background,
    ),
) {
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {
            title?.let {
                AppText(
                    text = it,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.W700),
                )
            }
        },
        navigationIcon = {
            if (navigationVisible) {
                AppIconButton(
                    icon = navigationIcon,
                    onClick = onNavigationClick,
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        },
        actions = actions,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Medium variant whose scrollBehavior is non-null, because the title slot reads
 * scrollBehavior.state.collapsedFraction on every recomposition to choose between two styles.
 * Default colors match the center-aligned variant.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppMediumTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(),
    title: String? = null,
    navigationIcon: Int = R.drawable.ic_chevron_left,
    navigationVisible: Boolean = false,
    onNavigationClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    colors: TopAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = MaterialTheme.colorScheme.background,
        scrolledContainerColor = MaterialTheme.colorScheme.background,
    ),
) {
    MediumTopAppBar(
        modifier = modifier,
        title = {
            title?.let {
                // Large headline while fully expanded, smaller centered title once collapsing
                if (scrollBehavior.state.collapsedFraction == 0f) {
                    AppText(
                        text = it,
                        style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.W700),
                    )
                } else {
                    // The check above compares exactly with 0f. Any partial collapse, for example
                    // a collapsedFraction of 0.01, already switches to this centered titleLarge
                    // style. A fully collapsed bar, at fraction 1, uses it too.
                    AppText(
                        text = it,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.W700,
                            textAlign = TextAlign.Center,
                        ),
                    )
                }
            }
        },
        navigationIcon = {
            if (navigationVisible) {
                // Same navigation slot as the other variants: it is present only when
                // navigationVisible is true and tinted with the primary color.
                AppIconButton(
                    icon = navigationIcon,
                    onClick = onNavigationClick,
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        },
        actions = actions,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Preview of the standard bar with only a title. Navigation stays hidden, and the default
 * enterAlways scroll behavior and background colors apply.
 */
@PreviewTheme
@Composable
fun AppTopBarPreview() {
    HDTheme("") {
        AppTopAppBar(title = "Home page")
    }
}
