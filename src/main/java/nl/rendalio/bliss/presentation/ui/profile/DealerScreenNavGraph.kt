/*
 * Tags screens of one navigation graph; start = true marks its first screen.
 */
package nl.rendalio.bliss.presentation.ui.profile

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph
annotation class DealerScreenNavGraph(val start: Boolean = false)
