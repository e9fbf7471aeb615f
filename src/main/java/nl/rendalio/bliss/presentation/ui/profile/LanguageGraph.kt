/*
 * Navigation-graph annotation for compose-destinations; start marks the graph's start destination.
 */
package nl.rendalio.bliss.presentation.ui.profile

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph
annotation class LanguageGraph(val start: Boolean = false)
