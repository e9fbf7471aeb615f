/*
 * Drives a settings write to several blinds from inside a bottom sheet: a DisposableEffect turns
 * the blinds into the view model's scene connections and attaches connect and answer observers to
 * each one, while a LaunchedEffect sets a timeout flag. Both effects share the done and failed
 * states. Everything is keyed on value and selectedBlinds, so new keys reset both flags, detach
 * the old observers and start the write and the timer again.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Observer
import kotlinx.coroutines.delay
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.designsystem.AppButton
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicator
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet.AppBottomSheet
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

/**
 * Time from the start of a write until the sheet shows failure; answers that arrive later no
 * longer call onSave.
 */
private const val SETTING_TIMEOUT_MILLIS = 30_000L

/**
 * Connects each of selectedBlinds, writes value to it and waits for the status it answers with;
 * onSave follows once every blind has answered. After a timeout the sheet says so and offers a
 * button that closes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BlindSettingsBottomSheet(
    model: MultiConnectViewModel,
    sheetState: SheetState,
    value: ByteArray,
    title: String,
    body: String,
    selectedBlinds: List<Blind>,
    onSave: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The timeout reads this, so a write that finished in time is not marked failed.
    var done by remember(value, selectedBlinds) { mutableStateOf(false) }
    var failed by remember(value, selectedBlinds) { mutableStateOf(false) }
    // Lets the long-lived observers call the onSave of the latest composition rather than the one
    // captured when the effect started.
    val save by rememberUpdatedState(onSave)

    DisposableEffect(value, selectedBlinds) {
        val removals = mutableListOf<() -> Unit>()
        model.setSceneConnections(Scene(blindScenes = selectedBlinds.mapTo(mutableSetOf()) { BlindScenes(it.id, it.mac) }))
        // Connections still awaiting an answer; each one leaves when its blind reports it stopped,
        // and the write finishes when none remain.
        val pending = model.sceneConnections.toMutableList()
        fun finished() {
            done = true
            save()
        }
        // No connections means there is nothing to wait for, so onSave runs at once.
        if (pending.isEmpty()) finished()
        // Loops over a copy, since an observer attached inside the loop can fire at once and
        // shrink pending.
        pending.toList().forEach { dc ->
            var sent = false
            // Counts only a false isMoving that follows the write, and ignores null and true. A
            // repeated false makes pending.remove return false, so each blind can finish the write
            // at most once.
            val answered = Observer<Boolean?> { moving ->
                if (sent && moving == false && pending.remove(dc) && pending.isEmpty() && !failed) finished()
            }
            // Writes once, on the first report that the blind is connected; sent keeps a reconnect
            // from writing again.
            val connected = Observer<Boolean> { isConnected ->
                if (isConnected == true && !sent) {
                    sent = true
                    // Clearing isMoving first keeps a false left over from before the write from
                    // counting as its answer.
                    dc.isMoving.value = null
                    dc.isMoving.observeForever(answered)
                    dc.sendWriteCommand(value)
                }
            }
            // observeForever delivers the current value at once, so an already connected blind is
            // written straight away.
            dc.connection.observeForever(connected)
            removals += { dc.connection.removeObserver(connected); dc.isMoving.removeObserver(answered) }
            if (dc.connection.value != true) dc.connectDevice()
        }
        // Detaching all observers stops a replaced or closed sheet from calling onSave.
        onDispose { removals.forEach { it() } }
    }
    LaunchedEffect(value, selectedBlinds) {
        delay(SETTING_TIMEOUT_MILLIS)
        // A timeout after every blind has answered changes nothing.
        if (!done) failed = true
    }

    AppBottomSheet(sheetState = sheetState, onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(gu(4)),
            verticalArrangement = Arrangement.spacedBy(gu(2)),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (!failed) {
                    AppCircularProgressIndicator(Modifier.size(gu(6)))
                }
                AppText(
                    modifier = Modifier.padding(start = gu(2)),
                    text = title,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.W700),
                )
            }
            AppText(text = if (failed) stringResource(R.string.statusSheet_connectingFailedMsg) else body)
            // On failure, OK is the only action offered, and it just calls onDismissRequest.
            if (failed) {
                AppButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.default_ok),
                    onClick = onDismissRequest,
                )
            }
        }
    }
}
