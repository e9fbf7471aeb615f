/*
 * Shows a scene for editing: its header image, name, theme, timer status, and one row for each
 * blind in the room, with blinds that have a stored position shown as active. Clicks send an
 * EditSceneUIEvent to EditSceneViewModel and open other screens. Results from the position and
 * theme screens come back through onActivityResult and go to the view model. One-shot requests in
 * the view state (needSceneDelete, needTimerRemove, needTimerAdded, needTimerUpdate, sceneDeleted)
 * are read in the observer and open dialogs or the shared TimersBottomSheet, whose success
 * callback reports back to the view model.
 */
package nl.rendalio.bliss.presentation.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide

import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.MotorType
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneImage
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.models.hasBlindFabricOpen
import nl.rendalio.bliss.models.hasTimer
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivitySettingsEditsceneBinding
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.base.DotDialog
import nl.rendalio.bliss.presentation.ui.control.ApplyTimersMode
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.RoomControlActivity
import nl.rendalio.bliss.presentation.ui.control.TimersBottomSheet
import nl.rendalio.bliss.presentation.ui.scenes.RenameSceneActivity
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupActivity
import nl.rendalio.bliss.presentation.ui.settings.timers.TimerNewActivity
import nl.rendalio.bliss.presentation.util.blindPositionsText
import nl.rendalio.bliss.presentation.util.defaultName
import nl.rendalio.bliss.presentation.util.drawable
import nl.rendalio.bliss.presentation.util.getIconForBlindType
import nl.rendalio.bliss.presentation.util.getInactiveIconForBlindType


import timber.log.Timber

class EditSceneActivity : BaseActivity() {

    lateinit var binding: ActivitySettingsEditsceneBinding
    /**
     * Holds the scene state that the observer in onCreate renders; init is called on it from
     * onResume with the room and the scene id.
     */
    internal val sceneViewModel by lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory)[EditSceneViewModel::class.java] }
    private val multiViewModel: MultiConnectViewModel by lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory)[MultiConnectViewModel::class.java] }
    /**
     * The sheet is built on first use, and building it loads all rooms into multiViewModel first.
     * One instance serves the add, update and remove timer flows, and each flow sets its own
     * success callback on it, replacing the previous one.
     */
    private val timerSheet = lazy { multiViewModel.loadAllRooms(); TimersBottomSheet(multiViewModel) }

    /**
     * These request codes let onActivityResult tell the position picker's result from the theme
     * chooser's result.
     */
    private val REQUEST_PERCENTAGE = 9542
    private val REQUEST_THEME = 2126
    /**
     * This is the fallback used when the scene has no image; the observer resets it the same way,
     * and the theme button sends it to SceneSetupActivity.
     */
    private var chosenSceneImage: SceneImage = SceneImage("-1")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsEditsceneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding.editSceneTb) {
            toolbarTitle.text = getString(R.string.scenes_title)
            navigationIcon.setOnClickListener { finish() }
        }
        // The theme button sends the current image, so the setup screen opens with it; the chosen
        // image comes back under REQUEST_THEME.
        binding.editSceneThemeBtn.setOnClickListener {
            sceneViewModel.onEvent(EditSceneUIEvent.EditThemeClick)
            val intent = Intent(this, SceneSetupActivity::class.java)
            intent.putExtra("RendaLioRoomSceneImage", chosenSceneImage)
            startActivityForResult(intent, REQUEST_THEME)
        }
        binding.editSceneAddTimerBtn.setOnClickListener {
            sceneViewModel.onEvent(EditSceneUIEvent.TimerClick)
            val intent = Intent(this, TimerNewActivity::class.java)
            Timber.i("EditSceneActivity = scene = ${sceneViewModel.viewState.value?.scene}")
            // The scene comes from the latest view state and is null if no state has arrived yet;
            // the room is passed through from this activity's own intent.
            intent.putExtra("RendaLioScene", sceneViewModel.viewState.value?.scene)
            intent.putExtra("RendaLioRoom", this.intent.getSerializableExtra("RendaLioRoom"))
            startActivity(intent)
        }

        // Every new state redraws the whole screen. Click listeners are set again on each pass so
        // that they capture the latest scene and room.
        sceneViewModel.viewState.observe(this) { state ->
            binding.editSceneAddTimerBtn.visibility = if (state.loggedIn) View.VISIBLE else View.GONE
            // Glide loads the scene image URL into the header and uses the scene's own drawable as
            // the placeholder.
            Glide.with(this)
                    .load(state.scene.sceneImage?.url)
                    .placeholder((state.scene).drawable())
                    .fitCenter()
                    .into(binding.editSceneHeaderIv)

            chosenSceneImage = state.scene.sceneImage ?: SceneImage("-1")

            binding.editSceneNameTv.text = state.scene.name
            binding.editSceneThemeTv.text = state.scene.defaultName(this)
            binding.editSceneNameBtn.setOnClickListener {
                sceneViewModel.onEvent(EditSceneUIEvent.EditNameClick)
                val intent = Intent(this, RenameSceneActivity::class.java)
                intent.putExtra("RendaLioRoom", this.intent.getSerializableExtra("RendaLioRoom"))
                intent.putExtra("RendaLioScene", state.scene)
                startActivity(intent)
            }
            // When the scene has a timer, the row shows the timer's time text in place of the add
            // icon; otherwise it shows the add-timer label and icon.
            if (state.scene.hasTimer()) {
                binding.editSceneAddTimerTv.text = getString(R.string.scenes_timers)
                binding.editSceneAddTimerCountTv.text = state.scene.timer?.time
                binding.editSceneAddTimerCountTv.visibility = View.VISIBLE
                binding.editSceneAddTimerIv.visibility = View.GONE
            } else {
                binding.editSceneAddTimerTv.text = getString(R.string.scenes_addTimer)
                binding.editSceneAddTimerCountTv.text = ""
                binding.editSceneAddTimerCountTv.visibility = View.GONE
                binding.editSceneAddTimerIv.visibility = View.VISIBLE
            }
            // The blind list is cleared before it is rebuilt; without this, each new state would
            // add a second copy of every row.
            binding.editSceneBlindsLl.removeAllViews()
            binding.editSceneDeleteBtn.setOnClickListener {
                sceneViewModel.onEvent(EditSceneUIEvent.DeleteSceneClick)
                showDeleteSceneDialog()
            }
            // First pass: each blind in the room gets an inactive row marked "no position set",
            // tagged with its MAC address so the second pass can find it. Tapping the row opens
            // RoomControlActivity to pick a position, which returns under REQUEST_PERCENTAGE.
            state.room?.blinds?.forEach { blind ->
                val v = LayoutInflater.from(this).inflate(R.layout.item_scene_device, binding.editSceneBlindsLl, false)
                v.findViewById<ImageView>(R.id.sceneIv).setImageResource(blind.type.getIconForBlindType())
                v.findViewById<ImageView>(R.id.sceneIv).visibility = View.INVISIBLE
                v.findViewById<ImageView>(R.id.sceneInactivteIv).setImageResource(blind.type.getInactiveIconForBlindType())
                v.findViewById<ImageView>(R.id.sceneInactivteIv).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.sceneNameTv).text = blind.name
                v.findViewById<TextView>(R.id.sceneRoomTv).text = getString(R.string.scenes_notBlindPositionSet)
                v.setOnClickListener {
                    sceneViewModel.onEvent(EditSceneUIEvent.SetPositionClick)
                    val i = RoomControlActivity.newIntentRequestPosition(blind, this, room = state.room)
                    startActivityForResult(i, REQUEST_PERCENTAGE)
                }
                // Rows start with a chevron icon. The second pass changes it to a close icon for
                // blinds in the scene, but the button's click always calls removeBlindPosition.
                v.findViewById<ImageView>(R.id.sceneRemoveBtn)
                        .setImageResource(R.drawable.ic_chevron_compose)
                v.findViewById<View>(R.id.sceneRemoveBtn).setOnClickListener {
                    // Deleting the blind inside scene
                    sceneViewModel.onEvent(EditSceneUIEvent.RemovePositionClick)
                    sceneViewModel.removeBlindPosition(blind)
                }
                v.tag = blind.mac
                binding.editSceneBlindsLl.addView(v)
            }
            // Second pass: each blind entry in the scene is matched to a room blind by id and to
            // its row by MAC tag. Entries with no matching blind or row are skipped and leave
            // their row inactive.
            state.scene.blindScenes.forEach { scenes ->
                val blind = state.room?.blinds?.firstOrNull { b -> b.id == scenes.blindId }
                // This is true for any motor type other than HD0100, and also when blind is null;
                // it picks the 1 or 0 passed to blindPositionsText.
                val isMl200 = MotorType.HD0100 != blind?.motorType
                if (blind != null) {
                    val view = binding.editSceneBlindsLl.findViewWithTag<View>(scenes.macAddress)
                    if (view != null) {
                        Timber.d("this is scene percentage ${scenes.macAddress}, ${scenes.settings.first().percentage}")
                        val topPosition = scenes.settings.firstOrNull { s -> s.bar == BarType.TOP }?.percentage
                        // A top bar within 0.1 of the blind's tilt-open position counts as tilted
                        val isAnyBlindTilted = blind.type.hasBlindFabricOpen && topPosition != null
                                && (topPosition - 0.1..topPosition + 0.1).contains(blind.tiltOpen)
                        // For example, a top setting of 0.5 with tiltOpen 0.55 falls in 0.4..0.6
                        // and shows the tilted text, while tiltOpen 0.7 shows the position text.
                        // Blinds whose type lacks hasBlindFabricOpen, or that have no TOP setting,
                        // always show the position text.
                        view.findViewById<TextView>(R.id.sceneRoomTv).text = if (isAnyBlindTilted) {
                            getString(R.string.scenes_blindTilted)
                        } else {
                            blindPositionsText(blind, scenes.settings, if (isMl200) 1 else 0)
                        }
                        view.findViewById<ImageView>(R.id.sceneIv).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.sceneInactivteIv).visibility = View.INVISIBLE
                        view.findViewById<ImageView>(R.id.sceneRemoveBtn).setImageResource(R.drawable.ic_close)
                    }
                }
            }
            // Each request is read through consume() and handled only when that call returns a
            // value, so redrawing the same state does not act on it twice.
            state.needSceneDelete?.consume()?.let {
                Timber.w("We need to remove scene!")
                showDeleteSceneLastBlindDialog()
            }
            state.needTimerRemove?.consume()?.let { blind ->
                Timber.w("We need to remove timer from $blind!")
                showRemoveTimerWarning(blind, state.scene)
            }
            state.needTimerAdded?.consume()?.let { pair ->
                Timber.w("We need to add the timer to $pair!")
                val (blindC, timer) = pair
                addTimerToBlind(blindC, timer)
            }
            // The positions hold a blind with its top, bottom and tilt values. A new BlindScenes
            // entry is built from them plus the timers already stored on that blind's scene entry,
            // and the scene's timer is applied in EDIT mode. The view model is told only when the
            // sheet reports success. first and timer!! both assume the blind is in the scene and
            // the scene has a timer.
            state.needTimerUpdate?.consume()?.let { positions ->
                Timber.w("We need to update the timer to $positions!")
                // The sheet is shown only when it is not already visible, so a running flow keeps
                // its sheet and title.
                if(!timerSheet.value.isVisible) {
                    timerSheet.value.setBottomSheetTitle(getString(R.string.drawer_updatingTimerTitle))
                    timerSheet.value.show(supportFragmentManager, "status")
                }

                val scene = state.scene
                val (blind, top, bottom, tilt) = positions

                val blindScenes = scene.blindScenes.first { it.blindId == blind.id }
                val blindOnScene = BlindScenes.create(blind, top, bottom, tilt, blindScenes.timers)
                timerSheet.value.applyTimers(setOf(blindOnScene), scene.timer!!, ApplyTimersMode.EDIT)
                timerSheet.value.setSuccessCallback { success ->
                    if (success) {
                        sceneViewModel.timerUpdatedOnBlind(positions)
                    }
                }
            }
            state.sceneDeleted?.consume()?.let {
                finish()
            }
        }
    }

    /**
     * With a timer, confirming first removes the timers through deleteTimer, which deletes the
     * scene only when that succeeds; without a timer, the scene is deleted at once.
     */
    private fun showDeleteSceneDialog() {
        sceneViewModel.viewState.value?.scene?.let { scene ->
            if (scene.hasTimer())
                DotDialog(this).setTitle(getString(R.string.timer_removeSceneDialogTitle))
                        .setMessage(getString(R.string.scenes_alert_deleteSceneWithTimer_message))
                        .setNegativeButton(getString(R.string.default_cancel)) { it.dismiss() }
                        .setPositiveButton(getString(R.string.default_delete)) {
                            deleteTimer(scene)
                            it.dismiss()
                        }
                        .show()
            else
                DotDialog(this).setTitle(getString(R.string.scenes_deleteSceneTitle))
                        .setMessage(getString(R.string.scenes_deleteSceneText))
                        .setNegativeButton(getString(R.string.default_cancel)) { it.dismiss() }
                        .setPositiveButton(getString(R.string.default_delete)) {
                            sceneViewModel.deleteScene()
                            it.dismiss()
                        }
                        .show()
        }
    }

    /**
     * Same two-way choice as showDeleteSceneDialog, with a different message; it opens when the
     * view state asks for the scene to be deleted.
     */
    private fun showDeleteSceneLastBlindDialog() {
        sceneViewModel.viewState.value?.scene?.let { scene ->
            if (scene.hasTimer())
                DotDialog(this).setTitle(getString(R.string.scenes_deleteSceneTitle))
                    .setMessage(getString(R.string.scenes_alert_deleteLastBlindWithTimer_message))
                    .setNegativeButton(getString(R.string.default_cancel)) { it.dismiss() }
                    .setPositiveButton(getString(R.string.default_delete)) {
                        deleteTimer(scene)
                        it.dismiss()
                    }
                    .show()
            else
                DotDialog(this).setTitle(getString(R.string.scenes_deleteSceneTitle))
                        .setMessage(getString(R.string.scenes_deleteSceneText))
                        .setNegativeButton(getString(R.string.default_cancel)) { it.dismiss() }
                        .setPositiveButton(getString(R.string.default_delete)) {
                            sceneViewModel.deleteScene()
                            it.dismiss()
                        }
                        .show()
        }
    }

    override fun onPause() {
        // Devices connected through the timer sheet are dropped whenever the screen leaves the
        // foreground, before the base class pauses.
        multiViewModel.disconnectAllDevices()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // With no room extra the activity finishes and returns; the scene extra is cast without a
        // check. init runs again on every resume, including after coming back from the rename,
        // timer or setup screens.
        val room = (this.intent.getSerializableExtra("RendaLioRoom") ?: return finish()) as Room
        val scene = intent.getSerializableExtra("RendaLioScene") as Scene
        sceneViewModel.init(room, scene.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing extras fall back to -1f for the bars and -1 for tilt. Any failure, such as a
        // missing or wrong blind extra, is logged and the result is dropped.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PERCENTAGE) {
            data ?: return
            try {
                val position1 = data.getFloatExtra(BarType.TOP.name, -1f)
                val position2 = data.getFloatExtra(BarType.BOTTOM.name, -1f)
                val tilt = data.getIntExtra(BarType.TILT.name, -1)
                val blind = data.getSerializableExtra("RendaLioBlind") as Blind

                sceneViewModel.addBlindPosition(blind, position1, position2, tilt)
            } catch (err: Throwable) {
                Timber.e("Failed to get blind position")
            }
        }
        // The image chosen in SceneSetupActivity is passed to changeTheme.
        if (resultCode == RESULT_OK && requestCode == REQUEST_THEME) {
            val sceneImage = data?.getSerializableExtra("sceneImage") as SceneImage
            sceneViewModel.changeTheme(sceneImage)
        }
    }

    private fun showRemoveTimerWarning(blind: Blind, scene: Scene) {
        // The dialog is themed with dealerTheme through a ContextThemeWrapper.
        DotDialog(ContextThemeWrapper(this, dealerTheme))
            .setTitle(getString(R.string.timer_removeBlindDialogTitle))
            .setMessage(getString(R.string.scenes_alert_deleteBlindWithTimer_message))
            .setPositiveButton(getString(R.string.default_remove)) { d ->
                sceneViewModel.onEvent(EditSceneUIEvent.DeleteBlindTimerDialogDeleteClick)
                d.dismiss()
                with(timerSheet.value) {
                    if(!timerSheet.value.isVisible) {
                        setBottomSheetTitle(this@EditSceneActivity.getString(R.string.statusSheet_deleteTimerTitle))
                        show(supportFragmentManager, "status")
                    }
                    // Only this blind is sent, as an id-to-MAC pair, together with the timers on
                    // its scene entry found by MAC address; first throws if no entry has that MAC.
                    removeTimers(listOf(blind.id to blind.mac), scene.blindScenes.first { it.macAddress == blind.mac }.timers)
                    setSuccessCallback { success ->
                        // The blind is dropped from the scene only when the sheet reports success.
                        if (success) sceneViewModel.timerRemovedOnBlind(blind.mac)
                    }
                }
            }
            .setNegativeButton(getString(R.string.default_cancel)) { d ->
                sceneViewModel.onEvent(EditSceneUIEvent.DeleteBlindTimerDialogCancelClick)
                d.dismiss()
            }
            .show()
    }

    /**
     * Applies the timer to one blind entry in CREATE mode. On success, the view model gets the
     * timer and the first of the sheet's blindIndexes.
     */
    private fun addTimerToBlind(blindScene: BlindScenes, timer: Timer) {
        with(timerSheet.value) {
            if(!timerSheet.value.isVisible) {
                setBottomSheetTitle(this@EditSceneActivity.getString(R.string.timer_addTimer))
                show(supportFragmentManager, "status")
            }
            applyTimers(setOf(blindScene), timer, ApplyTimersMode.CREATE)
            setSuccessCallback { success ->
                if(success) {
                    sceneViewModel.timerAddedOnBlind(timer, blindIndexes.first())
                }
            }
        }
    }

    private fun deleteTimer(scene: Scene) {
        with(timerSheet.value) {
            // The callback is set before the removal starts, so the result is handled. On success
            // the activity result is set to OK and the scene is deleted.
            setSuccessCallback { success ->
                if(success) {
                    setResult(Activity.RESULT_OK)
                    sceneViewModel.deleteScene()
                }
            }
            if(!timerSheet.value.isVisible) {
                setBottomSheetTitle(this@EditSceneActivity.getString(R.string.statusSheet_deleteTimerTitle))
                show(supportFragmentManager, "status")
            }
            // Only entries with a MAC address and at least one timer are targeted, but the timer
            // list passed is every timer from every entry.
            removeTimers(scene.blindScenes.filter { it.macAddress != null && it.timers.isNotEmpty() }.map { it.blindId to it.macAddress!! }, scene.blindScenes.flatMap { it.timers })
        }
    }
}
