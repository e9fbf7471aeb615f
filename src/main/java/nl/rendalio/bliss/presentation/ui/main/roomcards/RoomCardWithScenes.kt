/*
 * Shows a room card with its title, blind count and action buttons, plus a row with one
 * SquareSceneView tile for each of the room's scenes, whose images load through Glide. The room
 * setter binds the header and the not-synchronized, manual and add-scene listeners, then calls
 * refresh. Refresh rebuilds the scene tiles and binds the up and down buttons. Refresh also runs
 * each time the card is attached to a window. Every action checks first for a forced firmware
 * update, which routes to the update dialog.
 */
package nl.rendalio.bliss.presentation.ui.main.roomcards

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.availableForceFirmwareUpdate
import nl.rendalio.bliss.presentation.BuildConfig
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ItemHomeRoomWithscenesBinding
import nl.rendalio.bliss.presentation.ui.control.PreselectControlTypeActivity
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.widgets.SquareSceneView
import nl.rendalio.bliss.presentation.util.thumbnail

@SuppressLint("SetTextI18n")
class RoomCardWithScenes : FrameLayout {

    /**
     * This initializer runs before every secondary constructor body, so init() can set the labels
     * on the inflated views.
     */
    private val binding: ItemHomeRoomWithscenesBinding =
        ItemHomeRoomWithscenesBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read at click time, so this listener can be assigned after room.
     */
    var applySceneListener: ApplySceneListener? = null

    var roomClicksListener: RoomClicksListener? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    /**
     * The up and down buttons are bound only in refresh, which this setter calls last.
     */
    var room: Room? = null
        set(value) {
            field = value
            // With a null room only the title falls back to "No Name", but refresh still empties
            // the scene row.
            value?.let {
                // With the TIMER_SYNC build flag off, every room counts as synchronized.
                val syncOk = it.isSynchronized || !BuildConfig.TIMER_SYNC
                val availableForceUpdate : Boolean = it.availableForceFirmwareUpdate()
                binding.roomNotSynchronizedBtn.visibility = if (syncOk) GONE else VISIBLE
                binding.roomNotSynchronizedBtn.setOnClickListener { view ->
                    if(availableForceUpdate) {
                        roomClicksListener?.showRoomForceUpdateDialog(it)
                    } else {
                        roomClicksListener?.showRoomNotSyncedDialog(it)
                    }
                }
                binding.roomWSTitleTv.text = it.name
                // Example: 4 blinds give the plural text with "{count}" replaced by "4"; 0 or 1
                // blind gives the singular text.
                binding.roomWSCountTv.text = if (it.blinds.size > 1) {
                    context.getString(R.string.home_blindsMultiple)
                        .replace("{count}", it.blinds.size.toString())
                } else {
                    context.getString(R.string.home_blindsSingular)
                }
                binding.roomWSManualBtn.setOnClickListener { view ->
                    if(availableForceUpdate) {
                        roomClicksListener?.showRoomForceUpdateDialog(it)
                    } else {
                        // One blind goes straight to RoomControlActivity; any other count goes to
                        // PreselectControlTypeActivity with the room under "RendaLioRoom".
                        if(it.blinds.size == 1) {
                            context.startActivity(RoomControlActivity.newIntentMultiBlinds(it.blinds, context))
                        } else {
                            val intent = Intent(view.context, PreselectControlTypeActivity::class.java)
                            intent.putExtra("RendaLioRoom", it)
                            view.context.startActivity(intent)
                        }
                    }
                }
                binding.roomWSAddBtn.setOnClickListener { view ->
                    if(availableForceUpdate) {
                        roomClicksListener?.showRoomForceUpdateDialog(it)
                    } else {
                        // Adding a scene needs a synchronized room, or the not-synced dialog is
                        // shown instead.
                        if (syncOk) {
                            roomClicksListener?.addSceneClick(it)
                        } else {
                            roomClicksListener?.showRoomNotSyncedDialog(it)
                        }
                    }
                }
            } ?: run {
                binding.roomWSTitleTv.text = "No Name"
            }
            refresh()
        }

    private fun refresh() {
        // Cleared first because refresh runs both from the setter and on attach. Example:
        // assigning a room with 2 scenes and then attaching the card still leaves 2 tiles, not 4.
        binding.roomWSScenesLl.removeAllViews()
        room?.let {
            val syncOk = it.isSynchronized || !BuildConfig.TIMER_SYNC
            val availableForceUpdate : Boolean = it.availableForceFirmwareUpdate()
            it.scenes.forEach { scene ->
                val sceneView = SquareSceneView(context)
                sceneView.title = scene.name
                // This checks for exactly 1 rather than more than 1, so a scene with 0 blind
                // scenes gets the plural text with "0", unlike the header count.
                sceneView.subTitle = if (scene.blindScenes.size == 1) {
                    context.getString(R.string.home_blindsSingular)
                } else {
                    context.getString(R.string.home_blindsMultiple)
                        .replace("{count}", scene.blindScenes.size.toString())
                }
                val sceneImage = scene.sceneImage
                val imageUrl = sceneImage?.url
                // The request is tied to this view's lifecycle. The thumbnail placeholder shows
                // while loading, and stays when there is no image url because no error or fallback
                // image is set.
                Glide.with(this).load(imageUrl).placeholder(scene.thumbnail()).fitCenter()
                    .into(sceneView.imageView)
                // Applying a scene needs both no pending forced update and a synchronized room;
                // the captured flags date from this refresh.
                sceneView.setOnClickListener { _ ->
                    if(availableForceUpdate) {
                        roomClicksListener?.showRoomForceUpdateDialog(it)
                    } else {
                        if (syncOk) {
                            applySceneListener?.applyScene(scene)
                        } else {
                            roomClicksListener?.showRoomNotSyncedDialog(it)
                        }
                    }
                }
                sceneView.constrainVertical = true
                binding.roomWSScenesLl.addView(sceneView)
            }

            // Open and close all act on every blind in the room and skip the synchronization
            // check.
            binding.roomWSUpBtn.setOnClickListener { _ ->
                if(availableForceUpdate) {
                    roomClicksListener?.showRoomForceUpdateDialog(it)
                } else {
                    applySceneListener?.openBlinds(it.blinds)
                }
            }

            binding.roomWSDownBtn.setOnClickListener { _ ->
                if(availableForceUpdate) {
                    roomClicksListener?.showRoomForceUpdateDialog(it)
                } else {
                    applySceneListener?.closeBlinds(it.blinds)
                }
            }

        }
        // The number of child tiles may have changed, so a new layout pass is requested.
        requestLayout()
    }

    /**
     * Sets the fixed labels once; neither the setter nor refresh changes them.
     */
    private fun init(attrs: AttributeSet?) {
        binding.roomWSUpTv.text = context.getString(R.string.home_allUp)
        binding.roomWSDownTv.text = context.getString(R.string.home_allDown)
        binding.roomWSAddBtn.text = context.getString(R.string.home_addScene)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds the tiles and rebinds up and down whenever the card is attached again, for
        // example after being detached.
        refresh()
    }
}
