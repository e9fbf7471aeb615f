/*
 * Shows one room as a card with its title, its blind count and a not-synchronized button, plus
 * buttons for manual control, adding a scene, and opening or closing all blinds. Assigning room
 * calls refresh, which rewrites the texts and rebinds every click listener. Each listener captures
 * the room and its force-update flag as they were at that moment. Every action first checks for a
 * forced firmware update and shows that dialog if one is available. Otherwise it opens an activity
 * or hands the work to RoomClicksListener or ApplySceneListener.
 */
package nl.rendalio.bliss.presentation.ui.main.roomcards

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.availableForceFirmwareUpdate
import nl.rendalio.bliss.presentation.BuildConfig
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ItemHomeRoomBinding
import nl.rendalio.bliss.presentation.ui.control.PreselectControlTypeActivity
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity

/**
 * Suppresses the lint warning about literal text such as the "No Name" fallback below.
 */
@SuppressLint("SetTextI18n")
class RoomCardNoScenes : FrameLayout {

    /**
     * This initializer runs before every secondary constructor body, so init() can already reach
     * the inflated views, which are attached to this card.
     */
    private val binding : ItemHomeRoomBinding =
        ItemHomeRoomBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Listeners read this property when clicked, not when bound, so it can be assigned before or
     * after room.
     */
    var applySceneListener: ApplySceneListener? = null

    var roomClicksListener: RoomClicksListener? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    /**
     * Every assignment rebinds the card, including assigning the same room again.
     */
    var room: Room? = null
        set(value) {
            field = value
            refresh()
        }

    /**
     * Sets the fixed button labels once; refresh never changes them.
     */
    private fun init(attrs: AttributeSet?) {
        binding.roomNSUpBtn.text = context.getString(R.string.home_allUp)
        binding.roomNSDownBtn.text = context.getString(R.string.home_allDown)
        binding.roomNSAddTv.text = context.getString(R.string.home_addScene)
    }

    private fun refresh() {
        room?.let { room ->
            val syncOk = room.isSynchronized || !BuildConfig.TIMER_SYNC
            // Worked out once per refresh and captured by the listeners below, so later changes to
            // the room only take effect when room is assigned again.
            val availableForceUpdate : Boolean = room.availableForceFirmwareUpdate()
            binding.roomNotSynchronizedBtn.visibility = if (syncOk) GONE else VISIBLE
            binding.roomNotSynchronizedBtn.setOnClickListener {
                // A pending forced update takes precedence over the not-synchronized dialog.
                if(availableForceUpdate) {
                    roomClicksListener?.showRoomForceUpdateDialog(room)
                } else {
                    roomClicksListener?.showRoomNotSyncedDialog(room)
                }
            }
            binding.roomNSTitleTv.text = room.name
            // Example: with 3 blinds the "{count}" placeholder becomes "3"; with 0 or 1 blind the
            // singular text is used.
            val countStr = if (room.blinds.size > 1) {
                context.getString(R.string.home_blindsMultiple).replace("{count}", room.blinds.size.toString())
            } else {
                context.getString(R.string.home_blindsSingular)
            }
            binding.roomNSCountTv.text = countStr

            binding.roomNSManualBtn.setOnClickListener { view ->
                if(availableForceUpdate) {
                    roomClicksListener?.showRoomForceUpdateDialog(room)
                } else {
                    // Exactly one blind opens RoomControlActivity directly. Zero or several blinds
                    // open PreselectControlTypeActivity, which gets the room under the
                    // "RendaLioRoom" key.
                    if(room.blinds.size == 1) {
                        context.startActivity(RoomControlActivity.newIntentMultiBlinds(room.blinds, context))
                    } else {
                        val intent = Intent(view.context, PreselectControlTypeActivity::class.java)
                        intent.putExtra("RendaLioRoom", room)
                        view.context.startActivity(intent)
                    }
                }
            }
            binding.roomNSAddTv.setOnClickListener {
                if(availableForceUpdate){
                    roomClicksListener?.showRoomForceUpdateDialog(room)
                } else {
                    // Adding a scene also requires a synchronized room.
                    if (syncOk) {
                        roomClicksListener?.addSceneClick(room)
                    } else {
                        roomClicksListener?.showRoomNotSyncedDialog(room)
                    }
                }
            }
            // Opening and closing all blinds check only for a forced update, not for
            // synchronization.
            binding.roomNSUpBtn.setOnClickListener {
                if(availableForceUpdate){
                    roomClicksListener?.showRoomForceUpdateDialog(room)
                } else {
                    applySceneListener?.openBlinds(room.blinds)
                }
            }
            binding.roomNSDownBtn.setOnClickListener {
                if(availableForceUpdate){
                    roomClicksListener?.showRoomForceUpdateDialog(room)
                } else {
                    applySceneListener?.closeBlinds(room.blinds)
                }
            }
        } ?: run {
            // Only the title changes here; the labels and listeners from an earlier room stay as
            // they were.
            binding.roomNSTitleTv.text = "No Name"
        }

        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestLayout()
    }

}
