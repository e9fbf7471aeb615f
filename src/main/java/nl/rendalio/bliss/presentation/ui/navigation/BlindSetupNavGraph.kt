/*
 * Navigation graph annotation, registered as the start graph of the root graph.
 */
package nl.rendalio.bliss.presentation.ui.navigation

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph

@NavGraph
@RootNavGraph(start = true)
annotation class BlindSetupNavGraph(val start: Boolean = false)
