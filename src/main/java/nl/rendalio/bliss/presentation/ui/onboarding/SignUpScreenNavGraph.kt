/*
 * Annotation that groups Compose Destinations screens into the sign-up navigation graph.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph
annotation class SignUpScreenNavGraph(
    val start: Boolean = false,
)
