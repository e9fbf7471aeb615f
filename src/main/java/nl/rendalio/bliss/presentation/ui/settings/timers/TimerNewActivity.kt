/*
 * Screen for creating, editing or deleting a scene's timer. On each resume it reads a room and
 * scene from the launching intent and passes them to EditTimerViewModel. It then mirrors that view
 * model's state into the time button, the day toggles and the save button. Save and delete first
 * go through a TimersBottomSheet that applies the change to the scene's blinds, and the view model
 * records the change only if the sheet reports success. The view model's add and delete outcome
 * events then set the activity result and close the screen, while onPause drops every device
 * connection held by MultiConnectViewModel.
 */
package nl.rendalio.bliss.presentation.ui.settings.timers

import android.app.Activity
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.models.hasTimer
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivityTimerNewBinding
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.control.ApplyTimersMode
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.control.TimersBottomSheet
import nl.rendalio.bliss.presentation.ui.designsystem.AlertDialogButtonsOrientation
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.dialogs.AppDialog
import nl.rendalio.bliss.presentation.util.drawable
import timber.log.Timber
import java.util.Calendar

class TimerNewActivity : BaseActivity() {

    companion object {
        const val SET_TIMER = 23948
    }

    /**
     * Assigned in onCreate before any listener or observer is registered; reading it earlier
     * throws because it is lateinit.
     */
    lateinit var binding: ActivityTimerNewBinding

    /**
     * Both view models come from the activity's viewModelFactory through ViewModelProvider, so
     * they are scoped to this activity.
     */
    private val timerViewModel: EditTimerViewModel by lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory)[EditTimerViewModel::class.java] }
    private val multiViewModel: MultiConnectViewModel by lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory)[MultiConnectViewModel::class.java] }
    /**
     * One sheet instance serves create, update and delete. Each of those paths replaces its
     * success callback before using it.
     */
    private val statusSheet: TimersBottomSheet by lazy { TimersBottomSheet(multiViewModel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimerNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.newTimerTb.apply {
            toolbarTitle.text = getString(R.string.timer_newTimerTitle)
            navigationIcon.visibility = View.INVISIBLE
            cancelBtn.visibility = View.VISIBLE
            // The view model is told about the cancel before the activity finishes, so it sees the
            // event even though the screen closes at once.
            cancelBtn.setOnClickListener {
                timerViewModel.onEvent(TimerUIEvent.CancelClick)
                finish()
            }
        }

        binding.newTimerSaveBtn.setOnClickListener {
            // If no state has been emitted yet, the click does nothing. SaveClick is sent before
            // the timer null check, so the view model receives it even when there is no timer to
            // apply.
            val state = timerViewModel.viewState.value ?: return@setOnClickListener
            Timber.i("State = ${state.timer}")
            timerViewModel.onEvent(TimerUIEvent.SaveClick)

            val timer = state.timer ?: return@setOnClickListener
            // Edit mode sends the timer only to blinds that already hold timers. New timers go to
            // every blind scene in the scene.
            if (state.editTimerMode) {
                updateTimers(state.scene, timer)
            } else {
                applyTimers(state.scene, timer)
            }
        }

        binding.newTimerDeleteBtn.setOnClickListener {
            timerViewModel.onEvent(TimerUIEvent.DeleteClick)
        }

        // Re-renders the title, time and day toggles on every state emission. A state without a
        // timer updates only the title.
        timerViewModel.viewState.observe(this) { state ->
            binding.newTimerTb.toolbarTitle.text = getString(if (state.editTimerMode) R.string.timer_editTimerTitle else R.string.timer_newTimerTitle)
            val timer = state.timer ?: return@observe
            formatTime(this, timer).let { timeStr ->
                binding.newTimerWhenBtn.text = timeStr
            }
            // The day buttons show the timer's days (an edited timer's own days, not all on).
            mapOf(Calendar.MONDAY to binding.newTimerMonTb, Calendar.TUESDAY to binding.newTimerTueTb,
                Calendar.WEDNESDAY to binding.newTimerWedTb, Calendar.THURSDAY to binding.newTimerThuTb,
                Calendar.FRIDAY to binding.newTimerFriTb, Calendar.SATURDAY to binding.newTimerSatTb,
                Calendar.SUNDAY to binding.newTimerSunTb).forEach { (day, button) -> button.isChecked = timer.dayActive[day] == true }

            // Save is enabled when some day is active, or activeButtons differ from the timer's
            // days, and there is at least one blind index. For example, all days off with matching
            // activeButtons gives false, and so does a null blindIndexes. Setting isChecked above
            // fires the toggle listeners only for toggles whose value changes. Those listeners may
            // change isEnabled, but this assignment runs after them, so its value wins.
            val enableSaveButton = (timer.dayActive.any { it.value } || state.activeButtons != timer.dayActive)
                    && (state.blindIndexes?.isNotEmpty() == true)
            binding.newTimerSaveBtn.isEnabled = enableSaveButton
        }

        // The picker opens at the current wall-clock time in 24-hour format, not at the timer's
        // stored time. The chosen time reaches the button through setTime and the next state
        // emission.
        binding.newTimerWhenBtn.setOnClickListener {
            TimePickerDialog(this, { _, hours, minutes -> timerViewModel.setTime(hours, minutes) },
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE), true).show()
        }

        // Every toggle is checked before its listener is attached, so this initial state never
        // calls setDayActive. textOn and textOff are the same, so the label does not change with
        // the state.
        binding.newTimerMonTb.isChecked = true
        binding.newTimerMonTb.textOn = getString(R.string.timer_dayMon)
        binding.newTimerMonTb.textOff = getString(R.string.timer_dayMon)
        // Each toggle passes its Calendar day constant to the view model and then re-checks
        // whether save may be enabled.
        binding.newTimerMonTb.setOnCheckedChangeListener { _, isChecked ->
            timerViewModel.setDayActive(Calendar.MONDAY, isChecked)
            validateSubmitButton(Calendar.MONDAY, isChecked)
        }

        binding.newTimerTueTb.isChecked = true
        binding.newTimerTueTb.textOn = getString(R.string.timer_dayTue)
        binding.newTimerTueTb.textOff = getString(R.string.timer_dayTue)
        binding.newTimerTueTb.setOnCheckedChangeListener { _, isChecked ->
            timerViewModel.setDayActive(Calendar.TUESDAY, isChecked)
            validateSubmitButton(Calendar.TUESDAY, isChecked)
        }

        binding.newTimerWedTb.isChecked = true
        binding.newTimerWedTb.textOn = getString(R.string.timer_dayWed)
        binding.newTimerWedTb.textOff = getString(R.string.timer_dayWed)
        binding.newTimerWedTb.setOnCheckedChangeListener { _, isChecked ->
            timerViewModel.setDayActive(Calendar.WEDNESDAY, isChecked)
            validateSubmitButton(Calendar.WEDNESDAY, isChecked)
        }

        binding.newTimerThuTb.isChecked = true
        binding.newTimerThuTb.textOn = getString(R.string.timer_dayThu)
        binding.newTimerThuTb.textOff = getString(R.string.timer_dayThu)
        binding.newTimerThuTb.setOnCheckedChangeListener { _, isChecked ->
            timerViewModel.setDayActive(Calendar.THURSDAY, isChecked)
            validateSubmitButton(Calendar.THURSDAY, isChecked)

        }

        binding.newTimerFriTb.isChecked = true
        binding.newTimerFriTb.textOn = getString(R.string.timer_dayFri)
        binding.newTimerFriTb.textOff = getString(R.string.timer_dayFri)
        binding.newTimerFriTb.setOnCheckedChangeListener { _, isChecked ->
            timerViewModel.setDayActive(Calendar.FRIDAY, isChecked)
            validateSubmitButton(Calendar.FRIDAY, isChecked)
        }

        binding.newTimerSatTb.isChecked = true
        binding.newTimerSatTb.textOn = getString(R.string.timer_daySat)
        binding.newTimerSatTb.textOff = getString(R.string.timer_daySat)
        binding.newTimerSatTb.setOnCheckedChangeListener { _, isChecked ->
            timerViewModel.setDayActive(Calendar.SATURDAY, isChecked)
            validateSubmitButton(Calendar.SATURDAY, isChecked)
        }

        binding.newTimerSunTb.isChecked = true
        binding.newTimerSunTb.textOn = getString(R.string.timer_daySun)
        binding.newTimerSunTb.textOff = getString(R.string.timer_daySun)
        binding.newTimerSunTb.setOnCheckedChangeListener { _, isChecked ->
            timerViewModel.setDayActive(Calendar.SUNDAY, isChecked)
            validateSubmitButton(Calendar.SUNDAY, isChecked)
        }

        multiViewModel.loadAllRooms()
        // Second observer for one-shot outcomes. Success and failure both finish the screen;
        // RESULT_OK or RESULT_CANCELED tells the caller whether the create or delete succeeded.
        timerViewModel.viewState.observe(this) { state ->

            state.addTimerSuccess?.consume()?.let { created ->
                if (created) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }

            state.deleteTimerSuccess?.consume()?.let { deleted ->
                if (deleted) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }

        setupDialogs()
    }

    /**
     * Hosts the delete confirmation as Compose content inside composeView, disposed when the view
     * tree's lifecycle is destroyed. The theme comes from the stored "dealertheme" string, with
     * dark mode when the stored "theme" int equals R.style.DarkTheme.
     */
    private fun setupDialogs() {
        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HDTheme(prefMan.getString("dealertheme", null), (prefMan.getInt("theme", 0) == R.style.DarkTheme)) {
                    val (deleteTimerVisible, _) = timerViewModel.deleteTimerDialogVisible
                    if (deleteTimerVisible) {
                        AppDialog(
                            onCloseClick = { timerViewModel.onEvent(TimerUIEvent.DeleteDialogCancelClick) },
                            title = stringResource(id = R.string.timer_leavePositive),
                            description = stringResource(id = R.string.timer_deleteTimerMessage),
                            buttonsOrientation = AlertDialogButtonsOrientation.Vertical,
                            negativeButtonText = stringResource(id = R.string.default_cancel),
                            positiveButtonText = stringResource(id = R.string.default_delete),
                            onNegativeButtonClick = { timerViewModel.onEvent(TimerUIEvent.DeleteDialogCancelClick) },
                            onPositiveButtonClick = {
                                timerViewModel.onEvent(TimerUIEvent.DeleteDialogDeleteClick)
                                timerViewModel.viewState.value?.let {
                                    // Deletion starts only when a timer is loaded, and it uses the
                                    // scene from the current state.
                                    if (it.timer != null) {
                                        deleteTimer(it.scene)
                                    }
                                }
                            }
                        )

                    }
                }
            }
        }
    }

    /**
     * Checking a day always enables save. Unchecking a day leaves the decision to
     * checkIfButtonCanBeChecked for that day.
     */
    private fun validateSubmitButton(day: Int, isChecked: Boolean) {
        binding.newTimerSaveBtn.isEnabled = (isChecked || timerViewModel.checkIfButtonCanBeChecked(day))
    }

    /**
     * Connections are dropped on every pause. onResume re-runs init, so state is rebuilt when the
     * screen returns.
     */
    override fun onPause() {
        super.onPause()
        multiViewModel.disconnectAllDevices()
    }

    override fun onResume() {
        super.onResume()
        // A missing room extra closes the screen before any view or view model setup. The scene
        // extra must then be present and be a Scene, because the cast below throws otherwise.
        val room = intent.getSerializableExtra("RendaLioRoom") ?:  run {
            finish()
            return
        }
        val scene = intent.getSerializableExtra("RendaLioScene") as Scene

        // The apply overlay is hidden on every resume. Its header shows the scene image URL, with
        // the scene's own drawable as the placeholder.
        binding.newTimerApplyOverlay.root.visibility = View.GONE
        Glide.with(this)
            .load(scene.sceneImage?.url)
            .placeholder(scene.drawable())
            .into(binding.newTimerApplyOverlay.timerDoneHeaderIv)
        binding.newTimerApplyOverlay.timerDoneHeaderTv.text = scene.name

        // Delete is offered only when the scene already has a timer.
        binding.newTimerDeleteBtn.visibility = if (scene.hasTimer()) View.VISIBLE else View.GONE

        timerViewModel.init(room as Room, scene)
    }

    /**
     * The callback is set before the sheet is shown so that the result goes to createTimer with
     * the blind indexes chosen in the sheet. A failed apply only hides the overlay.
     */
    private fun applyTimers(scene: Scene, timer: Timer) {
        statusSheet.setSuccessCallback {
            if (it) {
                timerViewModel.createTimer(scene, timer, statusSheet.blindIndexes)
            } else {
                binding.newTimerApplyOverlay.root.visibility = View.GONE
            }
        }
        // If the sheet is already showing, it is reused without changing its title, and the apply
        // request goes to it directly.
        if (!statusSheet.isVisible) {
            statusSheet.setBottomSheetTitle(getString(R.string.timer_addTimer))
            statusSheet.show(supportFragmentManager, "status")
        }
        statusSheet.applyTimers(scene.blindScenes, timer, mode = ApplyTimersMode.CREATE)
    }

    /**
     * Same flow as applyTimers, but a success calls updateTimer, which is not given blind indexes.
     */
    private fun updateTimers(scene: Scene, timer: Timer) {
        statusSheet.setSuccessCallback {
            if (it) {
                timerViewModel.updateTimer(scene, timer)
            } else {
                binding.newTimerApplyOverlay.root.visibility = View.GONE
            }
        }
        if (!statusSheet.isVisible) {
            statusSheet.setBottomSheetTitle(getString(R.string.drawer_updatingTimerTitle))
            statusSheet.show(supportFragmentManager, "status")
        }
        statusSheet.applyTimers(scene.blindScenes.filter { it.timers.isNotEmpty() }.toSet(), timer, mode = ApplyTimersMode.EDIT)
    }

    /**
     * Confirmed from the delete dialog. On success the view model deletes the timer from the
     * scene; on failure only the overlay is hidden.
     */
    private fun deleteTimer(scene: Scene) {

        statusSheet.setSuccessCallback {
            if (it) {
                timerViewModel.deleteTimer(scene)
            } else {
                binding.newTimerApplyOverlay.root.visibility = View.GONE
            }
        }
        if (!statusSheet.isVisible) {
            statusSheet.setBottomSheetTitle(getString(R.string.statusSheet_deleteTimerTitle))
            statusSheet.show(supportFragmentManager, "status")
        }
        // Pairs of blind id and address, only for blinds that have both an address and timers. The
        // !! relies on the filter having removed null addresses.
        val deleteFrom = scene.blindScenes.filter {
            it.macAddress != null && it.timers.isNotEmpty()
        }.map { blind ->
            blind.blindId to blind.macAddress!!
        }

        // Gathers the timers of every blind scene, including blinds left out of deleteFrom. For
        // example, one addressed blind with 2 timers plus one blind with no address and 1 timer
        // gives 1 pair but 3 timers.
        val allTimerIds: MutableList<Timer> = mutableListOf()
        scene.blindScenes.forEach { allTimerIds.addAll(it.timers) }

        statusSheet.removeTimers(deleteFrom, allTimerIds)
    }

}
