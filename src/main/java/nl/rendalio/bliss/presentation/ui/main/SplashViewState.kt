/*
 * Holds three flags for the splash screen; dealerSet is false unless a caller passes it.
 */
package nl.rendalio.bliss.presentation.ui.main

data class SplashViewState(
    val scanDone: Boolean,
    val userShouldLogin: Boolean,
    val dealerSet: Boolean = false
)
