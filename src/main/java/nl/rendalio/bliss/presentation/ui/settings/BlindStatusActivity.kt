/*
 * Lists each room on a card showing when its battery status was last refreshed and each blind's
 * battery state, and lets the user refresh a room. Each resume reloads the rooms. Every rooms
 * emission rebuilds all cards from scratch. A card's connect click calls refreshStatus, which
 * drives the shared bottom sheet and reloads the rooms when it reports back, so the observer
 * rebuilds the cards again. The refresh time is kept in preferences under a key made of a fixed
 * prefix plus the room name, and pausing disconnects all devices.
 */
package nl.rendalio.bliss.presentation.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlissCommands
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivityRoomHealthBinding
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.SettingsBottomSheet
import timber.log.Timber
import java.util.concurrent.TimeUnit

class BlindStatusActivity : BaseActivity() {

    /**
     * Built lazily through the activity's viewModelFactory, and the same instance is handed to
     * statusSheet, so the sheet and this screen share one device and room state.
     */
    private val viewModel: MultiConnectViewModel by lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory)[MultiConnectViewModel::class.java] }

    lateinit var binding: ActivityRoomHealthBinding

    /**
     * Created once and reused for every refresh, so later clicks show the same sheet again and
     * replace its result callback.
     */
    private val statusSheet by lazy { SettingsBottomSheet(viewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRoomHealthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.healthTb.apply {
            cancelBtn.isVisible = true
            navigationIcon.isInvisible = true
            toolbarTitle.text = getString(R.string.status_title)
            cancelBtn.setOnClickListener { this@BlindStatusActivity.finish() }
        }

        // The container is cleared before cards are added, so repeated emissions never duplicate
        // cards, and a null list leaves it empty.
        viewModel.rooms.observe(this) { rooms ->
            binding.healthRoomsLl.removeAllViews()

            rooms?.forEach { room ->
                val card = HealthCard(this)
                binding.healthRoomsLl.addView(card)

                // The order matters: room runs first while the card's blinds are still null, then
                // blinds rebuilds the rows, then connect installs the click listener that the room
                // setter could only set to null.
                card.room = room

                // A copy is taken here and captured by the click listener, so a refresh acts on
                // the blinds from this emission.
                val roomBlinds = room.blinds.toMutableList()
                val roomName = room.name

                // Time elapsed since the battery status of this room was last refreshed; 0 when it
                // never was
                val lastChecked = prefMan.getLong("timeSinceLastBatteryNotification" + room.name, 0L)
                val millis = if (lastChecked == 0L) 0L else System.currentTimeMillis() - lastChecked
                // Checks run in this order: 24 hours or more gives days, an exact 0 gives "never",
                // under a minute gives "just now", under an hour gives minutes, else hours. For
                // example, 50 hours shows 2 days and 90 minutes shows 1 hour.
                val stringday = if (TimeUnit.MILLISECONDS.toHours(millis) >= 24) {
                    getString(R.string.status_daysAgo,TimeUnit.MILLISECONDS.toDays(millis).toString())
                } else if (millis.toInt() == 0) {
                    getString(R.string.default_never)
                } else {
                    if (TimeUnit.MILLISECONDS.toMinutes(millis) < 1) {
                        getString(R.string.status_justNow)
                    } else if (TimeUnit.MILLISECONDS.toHours(millis) < 1) {
                        getString(
                            R.string.status_minutesAgo,
                            TimeUnit.MILLISECONDS.toMinutes(millis).toString()
                        )
                    } else {
                        getString(
                            R.string.status_hoursAgo,
                            TimeUnit.MILLISECONDS.toHours(millis).toString()
                        )
                    }
                }
                // The relative phrase above is placed inside the localized "last checked"
                // sentence.
                val lts = getString(R.string.status_roomLastChecked, stringday)
                card.findViewById<TextView>(R.id.healthLastCheckedTv)?.text = lts

                Timber.i("room ${room.name} days since last check: $millis")

                for (b in roomBlinds) {
                    Timber.v(b.toString())
                }
                card.blinds = roomBlinds

                // The timestamp is written at click time, before any result comes back, so the
                // card shows "just now" after the next reload even if the refresh fails.
                card.connect = View.OnClickListener {
                    refreshStatus(roomName, roomBlinds)
                    prefMan.setLong(
                        "timeSinceLastBatteryNotification" + roomName,
                        System.currentTimeMillis()
                    )
                }
            }
            binding.healthRoomsLl.requestLayout()
        }
    }

    /**
     * Device connections are dropped whenever the screen leaves the foreground, so onResume starts
     * from a fresh room load.
     */
    override fun onPause() {
        viewModel.disconnectAllDevices()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume updates rooms, which rebuilds every card with fresh battery and
        // timing data.
        viewModel.loadAllRooms()
    }

    private fun refreshStatus(roomName: String, blinds: List<Blind>) {
        val action = BlissCommands.speed100

        // The check keeps a second click from showing the same sheet instance twice while it is
        // open.
        if (!statusSheet.isVisible) {
            statusSheet.show(supportFragmentManager, "status")
        }
        // The callback is set before applySetting so that this call's result reaches it, and rooms
        // reload whether isSuccessful is true or false.
        statusSheet.setResult(object : SettingsBottomSheet.ResultCallback {
                override fun success(isSuccessful: Boolean) {
                    viewModel.loadAllRooms()
                }
            })

        statusSheet.applySetting(
            roomName,
            blinds,
            action
        )
    }
}
