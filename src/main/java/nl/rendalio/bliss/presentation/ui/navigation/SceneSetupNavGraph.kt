/*
 * Navigation graph annotation for scene setup, with no parent graph declared here.
 */
package nl.rendalio.bliss.presentation.ui.navigation

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph
annotation class SceneSetupNavGraph(val start: Boolean = false)
