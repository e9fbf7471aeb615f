/*
 * Lays out a screen as a Material 3 Scaffold with a MediumTopAppBar, a full-size content column
 * and an optional padded bottom bar column. One exit-until-collapsed scroll behavior links the
 * parts. When isScrollable is set, the scaffold passes the content's nested scroll to that
 * behavior and the bar collapses. The same collapsed fraction also picks the title's size and
 * alignment. With isLoading, a progress indicator box is drawn over the content.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicatorBox
import nl.rendalio.bliss.presentation.ui.designsystem.AppIconButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * The screen frame most screens share: a medium top bar that collapses as the content scrolls
 * (isScrollable), a content column and an optional bottom bar. The back chevron shows when
 * showBackButton is set and there is an onNavigationClicked; a navigationIcon replaces it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppScaffoldMediumTopAppBar(
    title: String? = null,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    showSubtitle: Boolean = subtitle != null,
    isScrollable: Boolean = true,
    centerTitle: Boolean = true,
    isLoading: Boolean = false,
    showBackButton: Boolean = true,
    onNavigationClicked: (() -> Unit)? = null,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    bottomBar: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Built on each composition by the Material helper, which remembers its state. It exists even
    // when isScrollable is false; then nothing feeds it scroll, the collapsed fraction stays at 0
    // and the title stays expanded.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // The nested scroll connection has to sit on the scaffold's modifier for the bar to see
    // scrolling in the content below it. Without isScrollable, the bar gets no scroll behavior
    // either.
    Scaffold(
        modifier = if (isScrollable) modifier.nestedScroll(scrollBehavior.nestedScrollConnection) else modifier,
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            MediumTopAppBar(
                title = {
                    Column {
                        title?.let {
                            // Past halfway (a fraction above 0.5) the title switches from
                            // headlineMedium to titleLarge and, with centerTitle, fills the width
                            // and centers. At 0.3 it is still large and start-aligned; at 0.6 it
                            // is small and centered.
                            val collapsed = scrollBehavior.state.collapsedFraction > 0.5f
                            AppText(
                                modifier = if (collapsed && centerTitle) Modifier.fillMaxWidth() else Modifier,
                                text = it,
                                style = (if (collapsed) MaterialTheme.typography.titleLarge else MaterialTheme.typography.headlineMedium)
                                    .copy(fontWeight = FontWeight.W700, textAlign = if (collapsed && centerTitle) TextAlign.Center else TextAlign.Start),
                            )
                        }
                        // showSubtitle defaults to whether a subtitle was given, but the null
                        // check still hides it when a caller passes true without a subtitle.
                        if (showSubtitle && subtitle != null) {
                            AppText(text = subtitle, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                },
                navigationIcon = {
                    when {
                        // A custom navigationIcon wins. Otherwise the chevron needs both
                        // showBackButton and a click handler, and with neither the slot stays
                        // empty.
                        navigationIcon != null -> navigationIcon()
                        showBackButton && onNavigationClicked != null -> AppIconButton(
                            onClick = onNavigationClicked,
                            icon = R.drawable.ic_chevron_left,
                            tint = MaterialTheme.colorScheme.primary,
                        )
                    }
                },
                actions = actions,
                colors = TopAppBarDefaults.mediumTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    scrolledContainerColor = MaterialTheme.colorScheme.background,
                ),
                scrollBehavior = if (isScrollable) scrollBehavior else null,
            )
        },
        bottomBar = {
            bottomBar?.let {
                // Padded by gu(4) on every side; when bottomBar is null the slot draws nothing.
                Column(modifier = Modifier.fillMaxWidth().padding(gu(4)), content = it)
            }
        },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The indicator comes after the column in the Box, so it draws on top of the content,
            // and the scaffold padding keeps both clear of the bars.
            Column(modifier = Modifier.fillMaxSize(), content = content)
            if (isLoading) AppCircularProgressIndicatorBox()
        }
    }
}
