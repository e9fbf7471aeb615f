package nl.rendalio.bliss.presentation.ui.setup.gen2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.designsystem.AppCircularProgressIndicator
import nl.rendalio.bliss.presentation.ui.designsystem.AppText
import nl.rendalio.bliss.presentation.ui.designsystem.bottomsheet.AppBottomSheet
import nl.rendalio.bliss.presentation.ui.designsystem.theme.gu

private const val SETTING_TIMEOUT = 15_000L

/**
 * Writes one setting command ([value]) to each of [selectedBlinds] and shows the progress. [onSave] runs once every
 * blind has answered the command; a blind that does not connect or answer in time closes the sheet through
 * [onDismissRequest] without saving.
 */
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
    LaunchedEffect(value) {
        model.setSceneConnections(Scene(blindScenes = selectedBlinds.mapTo(mutableSetOf()) { BlindScenes.create(it, 0f, 0f, 0) }))
        val answered = withTimeoutOrNull(SETTING_TIMEOUT) {
            model.sceneConnections.forEach { connection ->
                if (connection.connection.value != true) connection.connectDevice()
                connection.connection.asFlow().first { it }
                // Status (0xD1) and login (0xD4) replies come on their own; any other reply answers the command.
                val reply = CompletableDeferred<Unit>()
                val listener: (ByteArray?) -> Unit = { bytes ->
                    if (bytes != null && bytes.getOrNull(4)?.toInt()?.and(0xFF) !in setOf(0xD1, 0xD4)) reply.complete(Unit)
                }
                connection.device.onResponse(listener)
                connection.sendWriteCommand(value)
                try {
                    reply.await()
                } finally {
                    connection.device.removeResponse(listener)
                }
            }
        }
        if (answered != null) onSave() else onDismissRequest()
    }

    AppBottomSheet(sheetState = sheetState, onDismissRequest = onDismissRequest) {
        Row(
            modifier = Modifier.padding(gu(4)),
            horizontalArrangement = Arrangement.spacedBy(gu(2)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppCircularProgressIndicator()
            AppText(text = title, style = MaterialTheme.typography.titleLarge)
        }
        AppText(
            modifier = Modifier.padding(start = gu(4), end = gu(4), bottom = gu(6)),
            text = body,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
