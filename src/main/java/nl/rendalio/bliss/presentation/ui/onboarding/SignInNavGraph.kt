/*
 * Annotation that groups Compose Destinations screens into the sign-in navigation graph.
 */
package nl.rendalio.bliss.presentation.ui.onboarding

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph
annotation class SignInNavGraph(
    val start: Boolean = false,
)
