/*
 * Ties six callbacks to the lifecycle of LocalLifecycleOwner. One observer is added when the
 * composable enters composition or the owner changes, and it is removed on dispose. The callbacks
 * are read through rememberUpdatedState, so the observer calls the latest lambdas without being
 * registered again.
 */
package nl.rendalio.bliss.presentation.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Runs the given callbacks on the lifecycle events of the screen's owner while it is composed.
 */
@Composable
fun DisposableEffectWithLifecycle(
    onCreate: () -> Unit = {},
    onStart: () -> Unit = {},
    onResume: () -> Unit = {},
    onPause: () -> Unit = {},
    onStop: () -> Unit = {},
    onDestroy: () -> Unit = {}
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The order must match the destructuring in the observer: create, start, resume, pause, stop,
    // destroy.
    val callbacks = rememberUpdatedState(listOf(onCreate, onStart, onResume, onPause, onStop, onDestroy))
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            val (create, start, resume, pause, stop, destroy) = callbacks.value
            when (event) {
                Lifecycle.Event.ON_CREATE -> create()
                Lifecycle.Event.ON_START -> start()
                Lifecycle.Event.ON_RESUME -> resume()
                Lifecycle.Event.ON_PAUSE -> pause()
                Lifecycle.Event.ON_STOP -> stop()
                Lifecycle.Event.ON_DESTROY -> destroy()
                else -> Unit
            }
        }
        // Adding an observer replays the events up to the current state, so a screen composed
        // while already resumed gets create, start and resume at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * Kotlin's List supplies component1 to component5 only; this adds the sixth so all six callbacks
 * can be destructured.
 */
private operator fun <T> List<T>.component6(): T = this[5]
