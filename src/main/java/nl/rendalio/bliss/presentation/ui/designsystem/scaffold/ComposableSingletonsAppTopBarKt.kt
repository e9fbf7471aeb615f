/*
 * Holds composable lambdas for a top bar preview: three empty RowScope lambdas, a column that
 * stacks the top bar variants, and a surface with the theme background that wraps that column. The
 * surface lambda fetches the column lambda through its getter inside its own body. A reassignment
 * of lambda_4 therefore shows up the next time lambda_5 composes.
 */
package nl.rendalio.bliss.presentation.ui.designsystem.scaffold

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

object ComposableSingletonsAppTopBarKt {
    /**
     * Empty RowScope content; lambda_1 to lambda_3 all render nothing.
     */
    @JvmField
    var lambda_1: @Composable RowScope.() -> Unit = {}

    @JvmField
    var lambda_2: @Composable RowScope.() -> Unit = {}

    @JvmField
    var lambda_3: @Composable RowScope.() -> Unit = {}

    // Preview content showing each top bar variant stacked in a column
    @JvmField
    var lambda_4: @Composable () -> Unit = {
        Column {
            AppCenterAlignedTopAppBar(title = "Title", navigationVisible = true)
            // Spacers padded vertically by gu(4) separate the first three bars; the medium bar
            // follows the close-icon bar with no spacer.
            Spacer(Modifier.padding(vertical = gu(4)))
            AppTopAppBar(title = "Title", navigationVisible = true)
            Spacer(Modifier.padding(vertical = gu(4)))
            // Same bar as above, with the close drawable as its navigation icon.
            AppTopAppBar(title = "Title", navigationIcon = R.drawable.ic_close_compose, navigationVisible = true)
            AppMediumTopAppBar(title = "Title", navigationVisible = true)
        }
    }

    // Wraps the preview content in a surface using the theme background
    @JvmField
    var lambda_5: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = `getLambda_4$presentation_blissProductionRelease`()
        )
    }

    /**
     * Each getter returns the field's current value, not a copy taken at startup.
     */
    fun `getLambda_1$presentation_blissProductionRelease`(): @Composable RowScope.() -> Unit {
        return lambda_1
    }

    fun `getLambda_2$presentation_blissProductionRelease`(): @Composable RowScope.() -> Unit {
        return lambda_2
    }

    fun `getLambda_3$presentation_blissProductionRelease`(): @Composable RowScope.() -> Unit {
        return lambda_3
    }

    fun `getLambda_4$presentation_blissProductionRelease`(): @Composable () -> Unit {
        return lambda_4
    }

    fun `getLambda_5$presentation_blissProductionRelease`(): @Composable () -> Unit {
        return lambda_5
    }
}
