/*
 * Runs one batch operation on a set of blinds from a bottom sheet. A subclass calls run with its
 * blinds and the work to do on each, and sets onDone. run hands the blinds to the view model,
 * watches each connection and starts the work once per blind when that blind logs in. Each blind's
 * done call removes it from pending, and an empty pending means success. A timeout, the cancel
 * button or an empty blind list end the run through finish, which stops all watching and dismisses
 * the sheet shortly after.
 */
package nl.rendalio.bliss.presentation.ui.control

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.SheetMovementStatusBinding
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel.DeviceConnection

/**
 * The status sheet of SettingsBottomSheet and TimersBottomSheet: it connects a set of blinds, hands
 * each to the work once it is logged in, and reports success when every blind has done its part,
 * or failure after a timeout.
 */
abstract class BlindsStatusSheet(viewModel: MultiConnectViewModel?) : BottomSheetDialogFragment() {

    /** The host's view model; a sheet made again after a rotation takes the activity's. */
    protected val viewModel by lazy { viewModel ?: ViewModelProvider(requireActivity())[MultiConnectViewModel::class.java] }

    /**
     * Null outside the view's lifetime, so every UI update goes through binding?.
     */
    private var binding: SheetMovementStatusBinding? = null
    private var title = ""
    /**
     * Carries both the run timeout and the delayed dismiss; stop removes both.
     */
    private val timeout = Handler(Looper.getMainLooper())
    /**
     * Undo actions for the observeForever observers; stop runs and empties them, since those
     * observers would otherwise outlive the sheet.
     */
    private val observers = mutableListOf<() -> Unit>()
    protected var onDone: (Boolean) -> Unit = {}

    init {
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    fun setBottomSheetTitle(title: String) {
        this.title = title
        binding?.statusTitleTv?.text = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not cancelable, so the sheet closes only through finish.
        isCancelable = false
        return SheetMovementStatusBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            statusTitleTv.text = title
            statusHeadingTv.text = getString(R.string.statusSheet_connectingTitle)
            statusMsgTv.text = getString(R.string.statusSheet_connectingMsg)
            statusStopBtn.visibility = View.GONE
            statusCancelBtn.setOnClickListener { finish(false) }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    protected fun <T> watch(data: LiveData<T>, onChange: (T) -> Unit) {
        val observer = Observer<T> { onChange(it) }
        data.observeForever(observer)
        observers += { data.removeObserver(observer) }
    }

    /** [work] gets each blind (id to MAC) once connected, and a call to make when it is done. */
    protected fun run(blinds: List<Pair<String, String>>, work: (DeviceConnection, () -> Unit) -> Unit) {
        // Clears the previous run's timeout and observers first, so only one run is active at a
        // time.
        stop()
        viewModel.setSceneConnections(Scene(blindScenes = blinds.mapTo(mutableSetOf()) { BlindScenes(it.first, it.second) }))
        val pending = viewModel.sceneConnections.toMutableList()
        // With no blinds the run succeeds right away, and no timeout is posted.
        if (pending.isEmpty()) return finish(true)
        timeout.postDelayed({ finish(false) }, TIMEOUT)
        pending.toList().forEach { dc ->
            var started = false
            // observeForever delivers a current true value at once, so a blind that is already
            // logged in starts its work during this call. The started flag keeps later true values
            // from starting it again.
            watch(dc.connection) { connected ->
                if (connected == true && !started) {
                    started = true
                    // remove returns false for a repeated done call, so each blind counts only
                    // once.
                    work(dc) { if (pending.remove(dc) && pending.isEmpty()) finish(true) }
                }
            }
            if (dc.connection.value != true) dc.connectDevice()
        }
    }

    private fun stop() {
        timeout.removeCallbacksAndMessages(null)
        observers.forEach { it() }
        observers.clear()
    }

    protected fun finish(success: Boolean) {
        stop()
        binding?.apply {
            statusPb.visibility = View.GONE
            statusIv.setImageResource(if (success) R.drawable.ic_check_complete else R.drawable.ic_warning)
            statusHeadingTv.text = getString(if (success) R.string.statusSheet_movingCompleteHeading else R.string.statusSheet_connectingFailedMsg)
            statusMsgTv.text = ""
        }
        onDone(success)
        // Dismissing after the state is saved would throw, so in that case the sheet is left open.
        timeout.postDelayed({ if (isAdded && !isStateSaved) dismiss() }, 1200L)
    }

    companion object {
        /**
         * Applies to the whole run, not to each blind.
         */
        private const val TIMEOUT = 30_000L
    }
}
