/*
 * Activity that shows SynchronizeRoomScreen for a single room. newIntent stores the Room as a
 * serializable extra, and onCreate reads it back under the same key before setting the themed
 * content. The screen goes back by finishing the activity.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme

/**
 * Writes a room's timers into its blinds: hosts SynchronizeRoomScreen for the room it is started with.
 */
class SynchronizeRoomActivityCompose : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails when the activity is started without the extra, so it should be started
        // through newIntent.
        val room = intent.getSerializableExtra(EXTRA_ROOM) as Room
        setContent {
            HDTheme(prefMan.getString("dealertheme", null), isDarkTheme()) {
                SynchronizeRoomScreen(room = room, navigateBack = { finish() })
            }
        }
    }

    companion object {
        private const val EXTRA_ROOM = "RendaLioRoom"

        fun newIntent(context: Context, room: Room): Intent =
            Intent(context, SynchronizeRoomActivityCompose::class.java).putExtra(EXTRA_ROOM, room)
    }
}
