package nl.rendalio.bliss.presentation.ui.designsystem

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun AppCircularProgressIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier)
}

/** A progress indicator centred over the whole space it is given. */
@Composable
fun AppCircularProgressIndicatorBox() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        AppCircularProgressIndicator()
    }
}

/** Keeps the screen on while this is in the composition. */
@Composable
fun KeepScreenOnEffect() {
    val view = LocalView.current
    DisposableEffect(view) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
}

@Composable
fun BackPressHandler(onBack: () -> Unit) {
    BackHandler(onBack = onBack)
}

/**
 * Reports each text of texts in turn, one every intervalMillis, starting with the first; with loop
 * it starts over after the last.
 */
@Composable
fun AppTextSwitcher(
    loop: Boolean,
    texts: List<Int>,
    onTextChanged: (Int) -> Unit,
    intervalMillis: Long = 3000,
) {
    val onChanged by rememberUpdatedState(onTextChanged)
    LaunchedEffect(texts, loop) {
        if (texts.isEmpty()) return@LaunchedEffect
        var index = 0
        while (true) {
            onChanged(texts[index])
            delay(intervalMillis)
            if (index == texts.lastIndex && !loop) break
            index = (index + 1) % texts.size
        }
    }
}

data class WindowInfo(val screenHeight: Dp)

@Composable
fun rememberWindowInfo(): WindowInfo = WindowInfo(LocalConfiguration.current.screenHeightDp.dp)
