/*
 * Marks the splash-screen button taps that SplashViewModel.onEvent logs for tracking.
 */
package nl.rendalio.bliss.presentation.ui.main

sealed class SplashUIEvent {
    object LoginStart : SplashUIEvent()
    object SignUpStart : SplashUIEvent()
}
