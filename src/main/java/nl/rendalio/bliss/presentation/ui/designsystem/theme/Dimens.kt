package nl.rendalio.bliss.presentation.ui.designsystem.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The grid unit every layout is measured in: gu(n) is n times 4.dp.
 */
fun gu(n: Int = 1): Dp = (4 * n).dp

val Int.gu: Dp
    get() = gu(this)

object Dimens {
    val labelStartPadding = gu(4)
    val columnItemsStartPadding = gu(4)
}
