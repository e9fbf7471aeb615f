/*
 * Backs the screen that creates or edits a scene timer: it holds a TimerViewState, edits the
 * timer's time and active weekdays in that state, and runs the add, update and delete interactors
 * on viewModelScope. UI actions go through onEvent, which only sends tracking calls and shows or
 * hides the delete dialog; the state's editTimerMode flag chooses between the scene-timer and the
 * setup-flow tracking calls. Each persistence method first assigns the interactor's input fields,
 * then invokes it in a coroutine. It reports the outcome as a one-shot SingleEvent in state:
 * addTimerSuccess for both add and update, deleteTimerSuccess for delete.
 */
package nl.rendalio.bliss.presentation.ui.settings.timers

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.rendalio.bliss.domain.interactors.AddTimerInteractor
import nl.rendalio.bliss.domain.interactors.DeleteTimerInteractor
import nl.rendalio.bliss.domain.interactors.GetRoomInteractor
import nl.rendalio.bliss.domain.interactors.UpdateTimerInteractor
import nl.rendalio.bliss.domain.managers.LogEventAction
import nl.rendalio.bliss.domain.managers.TrackingManager
import nl.rendalio.bliss.models.BlindIndex
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.Timer
import nl.rendalio.bliss.network.util.Success
import nl.rendalio.bliss.presentation.ui.base.BaseViewModel
import nl.rendalio.bliss.presentation.util.SingleEvent
import timber.log.Timber

@HiltViewModel
class EditTimerViewModel @Inject constructor(
    private val trackingManager: TrackingManager,
    private val getRoomInteractor: GetRoomInteractor,
    private val addTimerInteractor: AddTimerInteractor,
    private val updateTimerInteractor: UpdateTimerInteractor,
    private val deleteTimerInteractor: DeleteTimerInteractor

) : BaseViewModel<TimerViewState>() {

    /**
     * Starting state handed to BaseViewModel before init loads any room or scene data.
     */
    override val initState = TimerViewState()

    /**
     * Both halves of the pair are only ever written together by setDeleteTimerDialogVisibility,
     * and the private setter keeps writes inside this class.
     */
    var deleteTimerDialogVisible by mutableStateOf(Pair(false, false))
        private set

    /**
     * Loading runs in a coroutine, so state may still hold initState when this returns.
     */
    fun init(room: Room, scene: Scene) {
        viewModelScope.launch {
            loadRoomForTimer(scene, this@EditTimerViewModel, room)
        }
    }

    /**
     * No branch here persists anything: DeleteDialogDeleteClick only logs and hides the dialog, so
     * actual deletion goes through deleteTimer.
     */
    fun onEvent(event: TimerUIEvent) {
        when (event) {
            TimerUIEvent.CancelClick -> {
                // The same cancel tap is logged as a scene-timer action when editing and as a
                // cancelled setup-flow step otherwise.
                if (state.editTimerMode) {
                    trackingManager.logSceneTimer(LogEventAction.CancelClick.value)
                } else {
                    trackingManager.logSceneSetupFlowCancelFlow("createTimer")
                }
            }
            TimerUIEvent.DeleteClick -> {
                trackingManager.logSceneTimer(LogEventAction.DeleteClick.value)
                setDeleteTimerDialogVisibility(true)
            }

            TimerUIEvent.DeleteDialogCancelClick -> {
                trackingManager.logSceneTimer("deleteDialogCancelClick")
                setDeleteTimerDialogVisibility(false)
            }

            TimerUIEvent.DeleteDialogDeleteClick -> {
                trackingManager.logSceneTimer(LogEventAction.DeleteDialogDeleteClick.value)
                setDeleteTimerDialogVisibility(false)
            }

            TimerUIEvent.SaveClick -> {
                val blindCount = state.scene.blindScenes.size
                // Both this and time are null when the state has no timer, and those nulls are
                // passed on to the tracking call.
                val daysActiveCount = state.timer?.days?.countOfDays()
                val time = state.timer?.time
                val timePosition = "position"
                if (state.editTimerMode) {
                    trackingManager.logSceneTimer(LogEventAction.SaveClick.value, blindCount, daysActiveCount, time, timePosition)
                } else {
                    trackingManager.logSceneSetupFlowStep("createTimer", null, null, blindCount, daysActiveCount, time, timePosition)
                }
            }
        }
    }

    fun setDeleteTimerDialogVisibility(visible: Boolean) {
        deleteTimerDialogVisible = deleteTimerDialogVisible.copy(first = visible, second = visible)
    }

    /**
     * The existing timer object is changed in place, then state is reassigned to a copy holding
     * that same timer so a new state object is emitted; setTime(7, 5) stores "07:05".
     */
    fun setTime(hour: Int, minute: Int) {
        Timber.i("Hour = ${formatTimeInput(hour)} , minute = ${formatTimeInput(minute)}}")
        val newState = state
        newState.timer?.time = "${formatTimeInput(hour)}:${formatTimeInput(minute)}"
        state = newState.copy(timer = newState.timer)
    }

    /**
     * Pads one-digit values with a leading zero: 5 gives "05", 12 gives "12".
     */
    private fun formatTimeInput(input: Int): String {
        return if (input >= 10) {
            input.toString()
        } else {
            "0$input"
        }
    }

    /**
     * calConst is a java.util.Calendar day constant. The timer's days are changed in place by
     * apply, so the copied state points to the same timer; with a null timer it stays null.
     */
    fun setDayActive(calConst: Int, enabled: Boolean) {
        when (calConst) {
            Calendar.SUNDAY -> {
                state = state.copy(timer = state.timer?.apply {
                    days.sunday = enabled
                })
            }
            Calendar.MONDAY -> {
                state = state.copy(timer = state.timer?.apply {
                    days.monday = enabled
                })
            }
            Calendar.TUESDAY -> {
                state = state.copy(timer = state.timer?.apply {
                    days.tuesday = enabled
                })
            }
            Calendar.WEDNESDAY -> {
                state = state.copy(timer = state.timer?.apply {
                    days.wednesday = enabled
                })
            }

            Calendar.THURSDAY -> {
                state = state.copy(timer = state.timer?.apply {
                    days.thursday = enabled
                })
            }

            Calendar.FRIDAY -> {
                state = state.copy(timer = state.timer?.apply {
                    days.friday = enabled
                })
            }

            Calendar.SATURDAY -> {
                state = state.copy(timer = state.timer?.apply {
                    days.saturday = enabled
                })
            }

            else -> {
                // An unrecognised constant leaves the days untouched but still emits a fresh copy
                // of the state.
                state = state.copy()
            }
        }
    }

    // True when at least one day other than the given one is active
    fun checkIfButtonCanBeChecked(calConst: Int): Boolean {

        // The given day is left out, so with only Monday active,
        // checkIfButtonCanBeChecked(Calendar.MONDAY) sees six false values and returns false. A
        // constant matching no day adds all seven.
        if (state.timer != null) {
            val booleanList = mutableListOf<Boolean>()
            if (calConst != Calendar.MONDAY) booleanList.add(state.timer!!.days.monday)
            if (calConst != Calendar.TUESDAY) booleanList.add(state.timer!!.days.tuesday)
            if (calConst != Calendar.WEDNESDAY) booleanList.add(state.timer!!.days.wednesday)
            if (calConst != Calendar.THURSDAY) booleanList.add(state.timer!!.days.thursday)
            if (calConst != Calendar.FRIDAY) booleanList.add(state.timer!!.days.friday)
            if (calConst != Calendar.SATURDAY) booleanList.add(state.timer!!.days.saturday)
            if (calConst != Calendar.SUNDAY) booleanList.add(state.timer!!.days.sunday)
            // Same result as booleanList.any { it }: true as soon as one collected day is active.
            return booleanList.firstOrNull { it }?.let { true } ?: false
        } else {
            return false
        }
    }


    /**
     * Changes the caller's timer by stamping the scene id on it before handing it to the
     * interactor. A Success result yields SingleEvent(true); any other result yields
     * SingleEvent(false).
     */
    fun createTimer(scene: Scene, timer: Timer, blindsIndexes: List<BlindIndex>) {
        timer.apply {
            sceneId = scene.id
        }
        addTimerInteractor.timer = timer
        addTimerInteractor.blindIndexes = blindsIndexes
        Timber.i("Timer create $blindsIndexes")
        viewModelScope.launch {
            when (addTimerInteractor.invoke()) {
                is Success -> {
                    state = state.copy(
                        addTimerSuccess = SingleEvent(true)
                    )
                }
                else -> {
                    state = state.copy(
                        addTimerSuccess = SingleEvent(false)
                    )
                }
            }
        }
    }

    fun updateTimer(scene: Scene, timer: Timer) {
        timer.apply {
            sceneId = scene.id
        }
        updateTimerInteractor.timer = timer
        // Indexes come from every timer of every blind scene, so an index shared by several timers
        // appears more than once.
        updateTimerInteractor.blindIndexes = scene.blindScenes.flatMap { it.timers }.map { it.blindIndex }
        viewModelScope.launch {
            when (updateTimerInteractor.invoke()) {
                is Success -> {
                    // Reuses addTimerSuccess, so the screen handles update outcomes through the
                    // same event as creation.
                    state = state.copy(
                        addTimerSuccess = SingleEvent(true)
                    )
                }
                else -> {
                    state = state.copy(
                        addTimerSuccess = SingleEvent(false)
                    )
                }
            }
        }
    }

    /**
     * The interactor gets only the scene id; no timer or blind index is passed for the delete.
     */
    fun deleteTimer(scene: Scene) {
        deleteTimerInteractor.sceneId = scene.id
        viewModelScope.launch {
            when (deleteTimerInteractor.invoke()) {
                is Success -> {
                    state = state.copy(
                        deleteTimerSuccess = SingleEvent(true)
                    )
                }
                else -> {
                    state = state.copy(
                        deleteTimerSuccess = SingleEvent(false)
                    )
                }
            }
        }
    }
}
