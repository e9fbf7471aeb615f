/*
 * Declares the theme navigation graph annotation for Compose Destinations.
 */
package nl.rendalio.bliss.presentation.ui.profile

import com.ramcosta.composedestinations.annotation.NavGraph

@Retention(AnnotationRetention.RUNTIME)
@NavGraph
annotation class ThemeGraph(val start: Boolean = false)
