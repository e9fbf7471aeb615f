/*
 * Navigation graph annotation, nested as the start graph of the blind setup graph.
 */
package nl.rendalio.bliss.presentation.ui.navigation

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph
@BlindSetupNavGraph(start = true)
annotation class ScanBlindNavGraph(val start: Boolean = false)
