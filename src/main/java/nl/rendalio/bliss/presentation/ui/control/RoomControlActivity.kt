/*
 * Drives manual control of blinds through MultiConnectViewModel. The blind list comes from the
 * intent. Loading rooms fires the rooms observer, which calls connect() to build a Scene from
 * those blinds and connect each one. Connection changes toggle the connecting overlay, and the
 * first blind stopping updates the slider. onPause disconnects and onResume reconnects once rooms
 * are loaded; the mode extra decides whether Done is shown and what it returns.
 */
package nl.rendalio.bliss.presentation.ui.control

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import java.io.Serializable
import kotlin.math.roundToInt
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.hasTilt
import nl.rendalio.bliss.presentation.BuildConfig
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivityRoomcontrolBinding
import nl.rendalio.bliss.presentation.extensions.viewModel
import nl.rendalio.bliss.presentation.ui.base.BaseActivity

/**
 * Manual control of one blind or a chosen set: up, down, stop, the favourite position and the
 * slider go to every connected blind; a double-servo blind's bottom bar, or a tilting blind's
 * slats (the slider then sets the tilt in percent), is chosen with its own button. Opened to pick
 * a position (for a scene) or a favourite position, Done hands the blind's position back to the
 * caller.
 */
class RoomControlActivity : BaseActivity() {

    private val viewModel: MultiConnectViewModel by viewModel()
    private lateinit var binding: ActivityRoomcontrolBinding
    /**
     * Which bar the up, down and slider events target. The bar buttons only change this value, and
     * it stays TOP unless one of them is pressed.
     */
    private var bar = BarType.TOP

    @Suppress("UNCHECKED_CAST")
    private val blinds: List<Blind> by lazy { intent.getSerializableExtra(KEY_BLINDS) as? List<Blind> ?: emptyList() }
    /**
     * Null when opened through newIntentMultiBlinds, which hides Done and makes the screen
     * control-only.
     */
    private val mode: String? by lazy { intent.getStringExtra(KEY_MODE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomcontrolBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            // A single blind names the toolbar. Otherwise the room's name is used, or an empty
            // title, as with two blinds from PreselectControlTypeActivity, which passes no room.
            toolbarTitle.text = blinds.singleOrNull()?.name ?: (intent.getSerializableExtra(KEY_ROOM) as? Room)?.name.orEmpty()
            navigationIcon.setOnClickListener { finish() }
            cancelBtn.setOnClickListener { finish() }
            navigationDoneBtn.isVisible = mode != null
            navigationDoneBtn.setOnClickListener { done() }
            roomBottomBarBtn.isVisible = blinds.any { it.isDoubleServo }
            roomTopBarBtn.setOnClickListener { bar = BarType.TOP }
            roomBottomBarBtn.setOnClickListener { bar = BarType.BOTTOM }
            // Shown only when the build flag is on and at least one blind tilts.
            roomTiltBtn.isVisible = BuildConfig.VENETIAN_TILT_CONTROLS && blinds.any { it.hasTilt }
            roomTiltBtn.setOnClickListener { bar = BarType.TILT }
            roomUpBtn.setOnClickListener { viewModel.onEvent(MultiConnectEvent.UpButtonClick(bar)) }
            roomDownBtn.setOnClickListener { viewModel.onEvent(MultiConnectEvent.DownButtonClick(bar)) }
            roomUpBtn.setOnLongClickListener { viewModel.onEvent(MultiConnectEvent.UpButtonLongPress(bar)); true }
            roomDownBtn.setOnLongClickListener { viewModel.onEvent(MultiConnectEvent.DownButtonLongPress(bar)); true }
            roomStopBtn.setOnClickListener { viewModel.onEvent(MultiConnectEvent.StopButtonClick) }
            roomFavoriteBtn.setOnClickListener { viewModel.onEvent(MultiConnectEvent.FavoriteButtonClick) }
            roomWindowSb.onPositionChanged = { position ->
                viewModel.onEvent(
                    when (bar) {
                        BarType.BOTTOM -> MultiConnectEvent.SliderBottomMove(position)
                        // Tilt is sent as a whole percent, so a slider position of 0.376 becomes
                        // 38.
                        BarType.TILT -> MultiConnectEvent.SliderTiltMove((position * 100).roundToInt())
                        BarType.TOP -> MultiConnectEvent.SliderMove(position)
                    }
                )
            }
            roomConnBtn.setOnClickListener { connect() }
            roomConnTitleTv.text = getString(R.string.statusSheet_connectingTitle)
            roomConnMsgTv.text = getString(R.string.manual_connectingMsg)
        }
        // The connections take their blinds (type, bars, favourites) from the loaded rooms.
        viewModel.rooms.observe(this) { connect() }
        viewModel.loadAllRooms()
    }

    override fun onResume() {
        super.onResume()
        // After onPause has disconnected, the observer does not fire again for an unchanged rooms
        // value, so this reconnects. Before the first load, the observer makes the connection
        // instead.
        if (viewModel.rooms.value != null) connect()
    }

    override fun onPause() {
        viewModel.disconnectAllDevices()
        super.onPause()
    }

    private fun connect() {
        // Rebuilt on every call from each blind's id and mac; collecting into a set drops repeated
        // pairs.
        viewModel.setSceneConnections(Scene(blindScenes = blinds.mapTo(mutableSetOf()) { BlindScenes(it.id, it.mac) }))
        showConnected()
        // connect() runs on every rooms change and on every resume, so each connection's old
        // observers are removed before new ones are added, which keeps handlers from stacking.
        viewModel.sceneConnections.forEach { dc ->
            dc.connection.removeObservers(this)
            dc.connection.observe(this) { showConnected() }
            dc.isMoving.removeObservers(this)
            // Only the first listed blind moves the slider, once its movement ends; an unknown
            // position shows as 0.
            dc.isMoving.observe(this) { moving ->
                if (moving == false && dc.blind.mac == blinds.first().mac) binding.roomWindowSb.position = dc.position ?: 0f
            }
            dc.connectDevice()
        }
    }

    private fun showConnected() {
        val connected = viewModel.isSceneConnected()
        binding.roomConnPb.isVisible = !connected
        binding.roomConnTitleTv.isVisible = !connected
        binding.roomConnMsgTv.isVisible = !connected
        binding.roomConnBtn.visibility = if (connected) View.GONE else View.VISIBLE
        binding.controlButtons.isEnabled = connected
    }

    /** The first blind's position: for a scene as TOP, BOTTOM and TILT, or as its favourite. */
    private fun done() {
        // Takes the first connected connection, which need not be the first blind. With none
        // connected, Done does nothing and the screen stays open.
        val dc = viewModel.sceneConnections.firstOrNull { it.connection.value == true } ?: return
        val result = Intent()
        if (mode == MODE_FAVORITE) {
            // In favourite mode, the view model is told to store the favourite first, and then the
            // blind is returned under KEY_FAVORITE_BLIND.
            viewModel.onEvent(MultiConnectEvent.FavoriteSetButtonClick)
            result.putExtra(KEY_FAVORITE_BLIND, dc.blind)
        } else {
            // Result keys are the bar names; unknown values default to top 0, bottom 1 and tilt 0.
            result.putExtra(BarType.TOP.name, dc.position ?: 0f)
            result.putExtra(BarType.BOTTOM.name, dc.bottomPosition ?: 1f)
            result.putExtra(BarType.TILT.name, dc.tiltAngle ?: 0)
            result.putExtra(Blind.KEY, dc.blind)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        private const val KEY_BLINDS = "RendaLioBlinds"
        private const val KEY_ROOM = "RendaLioRoom"
        private const val KEY_MODE = "mode"
        /**
         * Any non-null mode other than MODE_FAVORITE gives the position result, so this value only
         * has to be non-null.
         */
        private const val MODE_POSITION = "requestPosition"
        private const val MODE_FAVORITE = "requestFavoritePosition"
        const val KEY_FAVORITE_BLIND = "requestFavoritePositionBlind"

        /**
         * Copied into an ArrayList so the extra is Serializable; the cast picks the Serializable
         * overload of putExtra.
         */
        fun newIntentMultiBlinds(blinds: List<Blind>, context: Context): Intent =
            Intent(context, RoomControlActivity::class.java).putExtra(KEY_BLINDS, ArrayList(blinds) as Serializable)

        fun newIntentRequestPosition(blind: Blind, context: Context, room: Room?): Intent =
            newIntentMultiBlinds(listOf(blind), context).putExtra(KEY_MODE, MODE_POSITION).putExtra(KEY_ROOM, room)

        fun newIntentSetFavoritePosition(blind: Blind, context: Context): Intent =
            newIntentMultiBlinds(listOf(blind), context).putExtra(KEY_MODE, MODE_FAVORITE)
    }
}
