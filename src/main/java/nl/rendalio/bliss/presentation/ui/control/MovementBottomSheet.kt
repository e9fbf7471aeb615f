/*
 * Shows a bottom sheet that the user cannot cancel, which connects to every blind of a scene,
 * sends each blind its target position and follows the blinds until they report that they have
 * stopped. Open and close requests are turned into scenes, and both go through applyScene.
 * applyScene attaches LiveData observers to each DeviceConnection that the view model supplies and
 * schedules runnables on retryHandler. The connection, isMoving and hasLimits observers share the
 * movers list and the handler. When every blind connects, the start runnable is posted early. When
 * a blind starts moving, all pending timers are cleared. The sheet can end on a completion screen,
 * a retry screen, a stopped screen or a no-limit warning. movementType must be set before the view
 * is created, because onViewCreated reads it only once.
 */
package nl.rendalio.bliss.presentation.ui.control

import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.closeScene
import nl.rendalio.bliss.models.hasTiltAngle
import nl.rendalio.bliss.models.openScene
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.SheetMovementStatusBinding
import nl.rendalio.bliss.presentation.ui.control.MovementType.ApplyScene
import nl.rendalio.bliss.presentation.ui.control.MovementType.CloseBlinds
import nl.rendalio.bliss.presentation.ui.control.MovementType.OpenBlinds
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel.DeviceConnection
import nl.rendalio.bliss.presentation.ui.settings.blinds.LimitActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindSettingsActivity
import nl.rendalio.bluetooth.branding.Brand
import timber.log.Timber

/**
 * Holds the sheet's view binding and its handler. multiViewModel supplies sceneConnections, which
 * every method here reads as the current set of blinds.
 */
class MovementBottomSheet(internal val multiViewModel: MultiConnectViewModel) :
    BottomSheetDialogFragment() {

    /**
     * Read only in onViewCreated. If it is null or matches no branch, the sheet shows the
     * connecting text and starts nothing.
     */
    var movementType: MovementType? = null
    /**
     * Holds a value only between onCreateView and onDestroyView. The binding getter throws outside
     * that window, so any delayed runnable or observer that touches it must run while the view
     * exists.
     */
    private var _binding: SheetMovementStatusBinding? = null
    /**
     * Becomes true once state is saved, and the delayed dismiss calls then skip dismiss(), which
     * throws after state has been saved. It is reset when a new view is made.
     */
    private var hasSavedInstance = false
    internal val binding get() = _binding!!
    /**
     * Main-looper handler for the start, retry and completion timers. Several paths clear it
     * entirely with removeCallbacksAndMessages(null), so any runnable posted here can be cancelled
     * by another path.
     */
    internal val retryHandler = Handler(Looper.getMainLooper())
    /**
     * Connections that have reported connected during the current attempt. The connection observer
     * keeps duplicates out, and applyScene replaces the list on each attempt.
     */
    var movers: MutableList<DeviceConnection> = mutableListOf()
    var tempCountOfLimits: MutableList<String> = mutableListOf()

    init {
        // Applies the sheet theme before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the sheet. It closes through the dismiss
        // calls in this class.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A new view means the saved state no longer applies, so the delayed dismissals may run
        // again.
        hasSavedInstance = false
        _binding = SheetMovementStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancel shows the done state at once and drops every pending timer. It then dismisses 400
        // ms later, but only if the sheet is still visible and state has not been saved.
        binding.statusCancelBtn.setOnClickListener {
            binding.statusPb.visibility = View.INVISIBLE
            binding.statusIv.visibility = View.VISIBLE
            binding.statusIv.setImageResource(R.drawable.ic_check_complete)
            binding.statusTitleTv.text = getString(R.string.default_done)
            binding.statusHeadingTv.text = getString(R.string.statusSheet_movingCompleteHeading)
            binding.statusMsgTv.text = getString(R.string.statusSheet_movingCompleteMsg)
            binding.statusStopBtn.visibility = View.INVISIBLE
            binding.statusStopBtn.isEnabled = false
            retryHandler.removeCallbacksAndMessages(null)
            view.postDelayed({
                if (!hasSavedInstance && isVisible) {
                    dismiss()
                }
            }, 400L)
        }

        binding.statusPb.visibility = View.VISIBLE
        // Tints the spinner with the theme's tint_primary. resolveAttribute with resolveRefs true
        // fills resourceId, which getColor then reads.
        val accentColor = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.tint_primary, accentColor, true)
        binding.statusPb.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), accentColor.resourceId),
            PorterDuff.Mode.MULTIPLY
        )
        // Resource 0 clears any icon left from an earlier state.
        binding.statusIv.setImageResource(0)
        binding.statusTitleTv.text = getString(R.string.statusSheet_connectingTitle)
        binding.statusMsgTv.text = getString(R.string.statusSheet_connectingMsg)

        // Close and open both end in applyScene with a scene built from the given blinds.
        if (movementType is ApplyScene) {
            applyScene((movementType as ApplyScene).scene)
        } else if (movementType is CloseBlinds) {
            closeBlinds((movementType as CloseBlinds).blinds)
        } else if (movementType is OpenBlinds) {
            openBlinds((movementType as OpenBlinds).blinds)
        }
    }

    /**
     * Builds a scene named Close from the given blinds through closeScene and applies it like any
     * stored scene.
     */
    private fun closeBlinds(blinds: List<Blind>) {
        val tempScene = Scene(name = "Close")
        val closedScene = closeScene(tempScene, blinds)
        applyScene(closedScene)
    }

    /**
     * Same as closeBlinds, but builds the scene through openScene.
     */
    private fun openBlinds(blinds: List<Blind>) {
        val tempScene = Scene(name = "Open")
        val openScene = openScene(tempScene, blinds)
        applyScene(openScene)
    }

    /**
     * Starts one attempt to apply the scene. It resets the UI and movers, schedules letsGetMoving
     * for 10 s later, then for each scene connection attaches observers and starts connecting. The
     * runnables below share initialWaiters and movers with the observers, so they are created
     * before any observer is attached. The retry, resume and long-press buttons call this method
     * again for a new attempt.
     */
    private fun applyScene(scene: Scene) {
        // Only sends positions. letsGetMoving and the stop handler it installs call run() on it
        // directly. Each blind scene is matched to a mover by MAC address, and a blind scene with
        // no matching mover is skipped.
        val applyScene = Runnable {
            tempCountOfLimits.clear()
            for (sc in scene.blindScenes) {
                val mover = movers.firstOrNull { it.device.bluetoothDevice.address == sc.macAddress }
                mover?.let { dc ->
                    // Double-blinds (top-down) get a top and a bottom position in one call

                    when {
                        // A double-servo blind gets both bars in one call. If either the TOP or
                        // the BOTTOM setting is missing, nothing is sent to that blind.
                        dc.blind.isDoubleServo -> {
                            val topPercent = sc.settings.firstOrNull { it.bar == BarType.TOP }?.percentage
                            val botPercent = sc.settings.firstOrNull { it.bar == BarType.BOTTOM }?.percentage
                            if (topPercent != null && botPercent != null) {
                                dc.setPosition(topPercent, botPercent)
                            }
                        }
                        // A blind with a tilt angle gets its TOP position together with the TILT
                        // percentage converted by toInt. If either value is missing, nothing is
                        // sent.
                        dc.blind.hasTiltAngle -> {
                            val topPercent = sc.settings.firstOrNull { it.bar == BarType.TOP }?.percentage
                            val tilt = sc.settings.firstOrNull { it.bar == BarType.TILT }?.percentage
                            if (topPercent != null && tilt != null) {
                                dc.setPositionAndTiltAngle(
                                    topPercent,
                                    tilt.toInt()
                                )
                            }
                        }
                        else -> {
                            // Any other blind gets one setPosition call per setting entry. The bar
                            // is looked up again by name, so each setting's bar name must exist in
                            // BarType, or valueOf throws.
                            for (barCfg in sc.settings) {
                                dc.setPosition(barCfg.percentage, BarType.valueOf(barCfg.bar.name))
                            }
                        }
                    }
                }
            }
        }

        // Returns to the busy state, with no stop button until a blind actually moves.
        binding.statusPb.visibility = View.VISIBLE
        binding.statusIv.visibility = View.INVISIBLE
        binding.statusStopBtn.visibility = View.INVISIBLE
        binding.statusStopBtn.isEnabled = false

        Timber.v("Applying $scene")

        movers = mutableListOf()
        // Collects connections that dropped during this attempt. letsGetMoving rebuilds the list
        // from the connections that are not movers.
        var initialWaiters = mutableListOf<DeviceConnection>()

        tempCountOfLimits.clear()

        // Stop while the blinds move. It cancels the timers, stops every roller and shows a
        // stopped state. The button gets the resume label, and a long press applies the scene
        // again.
        val emergencyStop = Runnable {
            retryHandler.removeCallbacksAndMessages(null)
            tempCountOfLimits.clear()
            stopAll()
            binding.statusStopBtn.text = getString(R.string.drawer_resumeBtn)
            binding.statusPb.visibility = View.INVISIBLE
            binding.statusIv.visibility = View.VISIBLE
            binding.statusIv.setImageResource(R.drawable.ic_warning)
            binding.statusTitleTv.text = scene.name
            binding.statusHeadingTv.text = getString(R.string.statusSheet_stoppedHeading)
            binding.statusMsgTv.text = getString(R.string.drawer_emergencyStopMsg)
            binding.statusStopBtn.setOnLongClickListener {
                applyScene(scene)
                true
            }
        }

        // Timeout path. It logs the failure with counts from calculationsForLogging, detaches the
        // movement and connection observers and, if the sheet is visible, shows a retry button
        // that calls applyScene afresh.
        val retry = Runnable {
            tempCountOfLimits.clear()

            val calcResults = calculationsForLogging()
            val countOfConnectedBlinds = calcResults.first
            val motorTypes = calcResults.second
            val blindTypes = calcResults.third

            multiViewModel.logSceneMovementError(
                scene,
                countOfConnectedBlinds,
                motorTypes,
                blindTypes
            )

            Timber.w("TIMEOUT!!!")
            // Observers are detached even when the sheet is hidden, so later connection or
            // movement events no longer change this sheet after a timeout.
            for (dc in multiViewModel.sceneConnections) {
                dc.isMoving.removeObservers(this)
                dc.connection.removeObservers(this)
            }

            // When the sheet is hidden, logging and detaching still happen, but the binding is not
            // touched.
            if (!this.isVisible) {
                return@Runnable
            }

            binding.statusStopBtn.text = getString(R.string.statusSheet_retryBtn)
            binding.statusStopBtn.visibility = View.VISIBLE
            binding.statusStopBtn.isEnabled = true
            binding.statusPb.visibility = View.GONE
            binding.statusIv.visibility = View.VISIBLE
            binding.statusIv.setImageResource(R.drawable.ic_warning)

            // Example: 4 scene connections with 3 connected give missing = 1, so the
            // connecting-failed heading shows {count} as 1. When missing is 0, the stopped text is
            // shown instead.
            val totalBlinds = multiViewModel.sceneConnections.size
            val connectedBlinds =
                multiViewModel.sceneConnections.count { it.connection.value == true }
            val missing = totalBlinds - connectedBlinds
            binding.statusTitleTv.text = scene.name
            binding.statusHeadingTv.text =
                if (missing > 0)
                    getString(R.string.statusSheet_connectingFailedHeading).replace(
                        "{count}",
                        missing.toString()
                    )
                else
                    getString(R.string.statusSheet_stoppedHeading)
            binding.statusMsgTv.text =
                if (missing > 0)
                    getString(R.string.statusSheet_connectingFailedMsg)
                else
                    getString(R.string.drawer_emergencyStopMsg)
            binding.statusStopBtn.setOnClickListener {
                applyScene(scene)
            }
        }

        // Runs when the 10 s start timer fires, or at once when every scene blind is connected. It
        // prepares a stop handler on the still-hidden button, names the scene, records the
        // connections that are not movers as waiters, sends positions to the movers, and posts
        // retry unless the scene is fully connected.
        val letsGetMoving = Runnable {
            tempCountOfLimits.clear()
            Timber.i("Let's get moving!!!")
            // Only these UI changes check visibility. The title line below does not, so the
            // binding must still exist when this runs.
            if (isVisible) {
                binding.statusStopBtn.visibility = View.INVISIBLE
                binding.statusStopBtn.isEnabled = false
                // This handler stops all rollers and then sends the positions again through
                // applyScene.run(), so a tap restarts the move. The isMoving observer replaces it
                // once a blind starts moving.
                binding.statusStopBtn.setOnClickListener {
                    stopAll()
                    binding.statusIv.setImageResource(R.drawable.ic_warning)
                    binding.statusTitleTv.text = scene.name
                    binding.statusHeadingTv.text = getString(R.string.statusSheet_stoppedHeading)
                    binding.statusMsgTv.text = getString(R.string.drawer_emergencyStopMsg)
                    applyScene.run()
                }
                binding.statusPb.visibility = View.VISIBLE
                binding.statusIv.setImageResource(0)
            }

            binding.statusTitleTv.text = scene.name

            // Waiters are rebuilt from scratch, e.g. 3 connections with 2 movers leave 1 waiter.
            initialWaiters.clear()
            val listOfLaggards =
                multiViewModel.sceneConnections.filterNot { dc -> movers.contains(dc) }
            initialWaiters.addAll(listOfLaggards)

            Timber.v("Moving ${movers.size} movers, keeping ${initialWaiters.size} stayers")

            applyScene.run()

            // Example: 3 blind scenes, 3 movers and no waiters return here. With 2 movers, or with
            // any waiter, retry is posted at once.
            val connectedAllLimits =
                movers.size == scene.blindScenes.size && initialWaiters.isEmpty() && movers.isNotEmpty()

            // Every blind of the scene is connected and none is left waiting: no retry needed
            if (connectedAllLimits) {
                return@Runnable
            } else {
                retryHandler.post(retry)
            }

        }

        // Start timer: if connection events do not bring every blind online first, moving starts
        // after 10 s with whichever blinds are connected.
        retryHandler.postDelayed(letsGetMoving, 10_000L)

        // The view model builds sceneConnections for this scene before the loop below reads it.
        multiViewModel.setSceneConnections(scene)
        movers.clear()
        for (connection in multiViewModel.sceneConnections) {
            // Old observers are dropped and the value is set to true before observing. A newly
            // attached observer receives the current value, so this avoids the no-limit path at
            // attach time. Only a later false or null reaches it.
            connection.hasLimits.removeObservers(this)
            connection.hasLimits.value = true

            connection.hasLimits.observe(this, { hasLimit: Boolean? ->
                if (hasLimit == true) {
                } else if (hasLimit == false || hasLimit == null) {
                    // A false or null limit state abandons the whole scene through
                    // blindDoesNotHaveLimit.
                    blindDoesNotHaveLimit(retry, letsGetMoving, applyScene, connection)
                } else {
                    blindDoesNotHaveLimit(retry, letsGetMoving, applyScene, connection)
                }
            })

            connection.connection.removeObservers(this)
            // Each connection event resets the sheet to the connecting text with a new count
            // heading. A connect adds the connection to movers once. A disconnect removes it and
            // marks it as a waiter.
            connection.connection.observe(this, { connected ->
                binding.statusStopBtn.visibility = View.INVISIBLE
                binding.statusStopBtn.isEnabled = false
                binding.statusIv.visibility = View.INVISIBLE
                binding.statusPb.visibility = View.VISIBLE
                binding.statusTitleTv.text = getString(R.string.statusSheet_connectingTitle)
                binding.statusHeadingTv.text = makeHeading()
                binding.statusMsgTv.text = getString(R.string.statusSheet_connectingMsg)

                if (connected) {
                    if (!movers.contains(connection)) {
                        movers.add(connection)
                    }
                } else {
                    movers.remove(connection)
                    initialWaiters.add(connection)
                }

                // Early start: the view model must report the scene connected, movers must match
                // the number of blind scenes and every connection's value must be true. Then both
                // timers are cancelled and letsGetMoving is posted to run now. For example, 3 of 3
                // connected start without waiting out the 10 s.
                if (multiViewModel.isSceneConnected() &&
                    movers.size == scene.blindScenes.size
                ) {
                    val connectedBlindCount =
                        multiViewModel.sceneConnections.count { it.connection.value == true }
                    if (connectedBlindCount == scene.blindScenes.size) {
                        retryHandler.removeCallbacks(retry)
                        retryHandler.removeCallbacks(letsGetMoving)
                        retryHandler.post(letsGetMoving)
                    }
                }
            })

            // Reset to null so that a stale false from an earlier run does not count as stopped
            // when the observer attaches.
            connection.isMoving.removeObservers(this)
            connection.isMoving.value = null
            connection.isMoving.observe(this, { moving ->
                // Blinds have stopped moving
                val blindCallbackState = false == moving

                // Once a blind stops, it is no longer observed for movement or connection, so a
                // disconnect after stopping does not make it a waiter.
                if (blindCallbackState) {
                    connection.isMoving.removeObservers(this)
                    connection.connection.removeObservers(this)
                }

                // If all blinds in the room have stopped, then we're done.
                var allStopped = blindCallbackState
                // allStopped needs this event to be a stop and every mover's last isMoving value
                // to be false. A mover still at null or true keeps it false.
                for (waitee in movers) {
                    allStopped = allStopped && false == waitee.isMoving.value
                }

                // Counts as complete only when every blind has stopped and the set of movers
                // matches the scene exactly: as many movers as blind scenes, no waiters and at
                // least one mover.
                if (allStopped && movers.size == scene.blindScenes.size &&
                    initialWaiters.isEmpty() && movers.isNotEmpty()
                ) {
                    Timber.d("All Movers are done!")
                    val calcResults = calculationsForLogging()
                    val countOfConnectedBlinds = calcResults.second
                    val motorTypes = calcResults.third

                    multiViewModel.logSceneMovementCompleted(
                        scene,
                        movers.size,
                        countOfConnectedBlinds,
                        motorTypes
                    )

                    setCompletionScreens(scene)

                } else if (moving == true) {
                    // A blind started moving: cancel the pending timeouts
                    retryHandler.removeCallbacksAndMessages(null)

                    // Show a stop button while the blinds move
                    binding.statusStopBtn.visibility = View.VISIBLE
                    binding.statusStopBtn.isEnabled = true
                    // Stop during movement detaches all observers before the emergency stop, so
                    // the stop reports that follow do not reach the completion checks here.
                    binding.statusStopBtn.setOnClickListener {
                        stopObserving()
                        emergencyStop.run()
                    }
                    binding.statusStopBtn.text = getString(R.string.statusSheet_stopBtn)
                    binding.statusTitleTv.text = scene.name
                    binding.statusHeadingTv.text = getString(R.string.statusSheet_movingHeading)
                    binding.statusMsgTv.text = getString(R.string.statusSheet_movingMsg)

                    // Unless blindsMovedButDidntMakeCallback returns true, a 15 s fallback shows
                    // the completion screen in case no stop event arrives. Each later start event
                    // clears it and schedules a new one.
                    if (!blindsMovedButDidntMakeCallback(scene, movers)) {
                        retryHandler.postDelayed({
                            Timber.d("We're all done!")

                            val calcResults = calculationsForLogging()
                            val countOfConnectedBlinds = calcResults.second
                            val motorTypes = calcResults.third

                            multiViewModel.logSceneMovementCompleted(
                                scene, movers.size,
                                countOfConnectedBlinds,
                                motorTypes
                            )

                            setCompletionScreens(scene)
                        }, 15_000L)
                    }

                } else if (!blindsMovedButDidntMakeCallback(scene, movers) &&
                    someBlindsDidntMove(scene, movers)
                ) {

                    // Reached on a non-moving event that did not complete the scene, when
                    // blindsMovedButDidntMakeCallback is false and someBlindsDidntMove is true.
                    // The scene is then treated as finished.
                    val calcResults = calculationsForLogging()
                    val countOfConnectedBlinds = calcResults.second
                    val motorTypes = calcResults.third

                    multiViewModel.logSceneMovementCompleted(
                        scene, movers.size,
                        countOfConnectedBlinds,
                        motorTypes
                    )

                    setCompletionScreens(scene)
                }
            })

            // Connecting starts only after all three observers are attached, so the first events
            // are seen.
            connection.connectDevice()
        }
    }

    /**
     * Abandons the scene when a blind reports no limits. It cancels the runnables, stops and
     * disconnects every scene connection, and turns the button into a link to that blind's
     * settings.
     */
    private fun blindDoesNotHaveLimit(
        retry: Runnable,
        letsGetMoving: Runnable,
        applyScene: Runnable,
        devCon: DeviceConnection
    ) {
        retryHandler.removeCallbacks(retry)
        retryHandler.removeCallbacks(letsGetMoving)
        retryHandler.removeCallbacks(applyScene)
        retryHandler.removeCallbacksAndMessages(this)

        // Only connection observers are removed here. The limit and movement observers stay until
        // stopObserving runs on dismiss.
        for (dc in multiViewModel.sceneConnections) {

            dc.connection.removeObservers(this)
            dc.rollerStop()
            dc.disconnect()

        }

        binding.statusPb.visibility = View.INVISIBLE
        binding.statusIv.visibility = View.VISIBLE
        binding.statusIv.setImageResource(R.drawable.ic_warning)
        binding.statusTitleTv.text = getString(R.string.statusSheet_noLimitTitle)
        // Names the blind from the view model's record for this MAC. If there is none, it uses the
        // device name, or empty text when that is null too.
        binding.statusHeadingTv.text =
            getString(R.string.statusSheet_noLimitHeading).replace(
                "{name}",
                multiViewModel.getBlind(devCon.device.bluetoothDevice.address)?.name
                    ?: devCon.device.name.orEmpty()
            )
        binding.statusMsgTv.text = getString(R.string.statusSheet_noLimitMsg)
        binding.statusStopBtn.visibility = View.VISIBLE
        binding.statusStopBtn.isEnabled = true
        binding.statusStopBtn.text = getString(R.string.statusSheet_noLimitBtn)
        binding.statusStopBtn.setOnClickListener {
            // For Brand.BLISS, the blind and its room go to BlindSettingsActivity. Other brands
            // open LimitActivity with only the blind. The extras are whatever getBlind and
            // getRoomForBlind return for the address.
            if (Brand.currentBrand == Brand.BLISS) {
                val newIntent = Intent(context, BlindSettingsActivity::class.java)
                newIntent.putExtra(
                    "RendaLioBlind",
                    multiViewModel.getBlind(devCon.device.bluetoothDevice.address)
                )
                newIntent.putExtra(
                    "RendaLioRoom",
                    multiViewModel.getRoomForBlind(devCon.device.bluetoothDevice.address)
                )
                startActivity(newIntent)
            } else {
                val newIntent = Intent(context, LimitActivity::class.java)
                newIntent.putExtra(
                    "RendaLioBlind",
                    multiViewModel.getBlind(devCon.device.bluetoothDevice.address)
                )
                startActivity(newIntent)
            }
            // Dismisses with state loss allowed, so the call does not throw if state was saved
            // once the new activity started.
            dismissAllowingStateLoss()
            binding.statusStopBtn.visibility = View.GONE
            binding.statusStopBtn.isEnabled = false
        }
    }

    /**
     * Returns the connected count, the distinct motor type names and the distinct blind type names
     * over sceneConnections. The sets drop duplicates, e.g. three blinds with two motor kinds give
     * a motor set of size 2.
     */
    internal fun calculationsForLogging(): Triple<Int, HashSet<String>, HashSet<String>> {
        val countOfConnectedBlinds = countConnectedBlinds()
        val motorTypes = HashSet<String>()
        val blindTypes = HashSet<String>()
        for (conn in multiViewModel.sceneConnections) {
            motorTypes.add(conn.blind.motorType.toString())
        }
        for (conn in multiViewModel.sceneConnections) {
            blindTypes.add(conn.blind.type.toString())
        }
        return Triple(countOfConnectedBlinds, motorTypes, blindTypes)
    }

    /**
     * Final screen used by every completion path. It shows the done state, detaches observers,
     * drops timers, then dismisses after 1.2 s if the sheet is visible and state has not been
     * saved. If view is already null, no dismiss is scheduled.
     */
    internal fun setCompletionScreens(scene: Scene) {
        binding.statusPb.visibility = View.INVISIBLE
        binding.statusIv.visibility = View.VISIBLE
        binding.statusIv.setImageResource(R.drawable.ic_check_complete)
        binding.statusTitleTv.text = scene.name
        binding.statusHeadingTv.text =
            getString(R.string.statusSheet_movingCompleteHeading)
        binding.statusMsgTv.text = getString(R.string.statusSheet_movingCompleteMsg)
        stopObserving()
        retryHandler.removeCallbacksAndMessages(null)
        view?.postDelayed({
            if (!hasSavedInstance && isVisible) {
                dismiss()
            }
        }, 1200L)
    }

    /**
     * Starts true and goes through every pair of scene connection and blind scene that has a mover
     * with a matching MAC. The flag stays true only while it is already true, the mover's address
     * equals the connection's and their positions differ. Once false, it stays false. Example:
     * with one connection A, which is also the mover for the only blind scene, the result is true
     * exactly when the two positions differ.
     */
    internal fun someBlindsDidntMove(
        scene: Scene,
        movers: MutableList<DeviceConnection>
    ): Boolean {
        var blindsMovement = true

        for (conn in multiViewModel.sceneConnections) {
            for (sceneBlind in scene.blindScenes) {
                val sceneBlindInConnections = movers.firstOrNull { dc ->
                    dc.device.bluetoothDevice.address == sceneBlind.macAddress
                }
                sceneBlindInConnections?.let {
                    if (blindsMovement &&
                        sceneBlindInConnections.device.bluetoothDevice.address == conn.device.bluetoothDevice.address &&
                        sceneBlindInConnections.position != conn.position
                    ) {
                        blindsMovement = true
                    } else {
                        blindsMovement = false
                    }
                }
            }
        }

        return blindsMovement
    }

    /**
     * Same walk as someBlindsDidntMove, but each pair must have equal positions instead of
     * different ones. Pairs without a matching mover leave the flag unchanged, so a scene with no
     * movers returns true.
     */
    internal fun blindsMovedButDidntMakeCallback(
        scene: Scene,
        movers: MutableList<DeviceConnection>
    ): Boolean {
        var blindCallbackState = true
        for (conn in multiViewModel.sceneConnections) {
            for (sceneBlind in scene.blindScenes) {
                val sceneBlindInConnections = movers.firstOrNull { dc ->
                    dc.device.bluetoothDevice.address == sceneBlind.macAddress
                }
                sceneBlindInConnections?.let {
                    if (blindCallbackState &&
                        sceneBlindInConnections.device.bluetoothDevice.address == conn.device.bluetoothDevice.address &&
                        sceneBlindInConnections.position == conn.position
                    ) {
                        blindCallbackState = true
                    } else {
                        blindCallbackState = false
                    }
                }
            }
        }
        Timber.d("blindCallbackState in blindsmovedbutdidntmakecallback is: $blindCallbackState")
        return blindCallbackState
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // From here on, the delayed dismiss calls skip dismiss().
        hasSavedInstance = true
    }

    /**
     * Every dismissal clears timers and observers, so pending runnables and LiveData events stop
     * driving this sheet.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        retryHandler.removeCallbacksAndMessages(null)
        stopObserving()
    }

    /**
     * Detaches the limit, movement and connection observers of every scene connection that this
     * fragment registered.
     */
    internal fun stopObserving() {
        multiViewModel.sceneConnections.forEach { dc ->
            dc.hasLimits.removeObservers(this)
            dc.isMoving.removeObservers(this)
            dc.connection.removeObservers(this)
        }
    }

    /**
     * Sends rollerStop to every scene connection without disconnecting it.
     */
    private fun stopAll() {
        for (dc in multiViewModel.sceneConnections) {
            dc.rollerStop()
        }
    }

    /**
     * Example: 2 of 5 connected give the connecting heading with {count} set to 2 and {total} set
     * to 5.
     */
    private fun makeHeading(): String {
        val connected = multiViewModel.sceneConnections.count { it.connection.value == true }
        val total = multiViewModel.sceneConnections.size
        return getString(R.string.statusSheet_connectingHeading)
            .replace("{count}", connected.toString())
            .replace("{total}", total.toString())
    }

    /**
     * Counts connections whose value is true; false and null are not counted. For each connected
     * one, it also clears every pending handler post and shows the activity's room connection
     * button if that view exists.
     */
    private fun countConnectedBlinds(): Int {
        var countOfBlinds = 0
        for (conn in multiViewModel.sceneConnections) {
            if (conn.connection.value == true) {
                countOfBlinds++
                retryHandler.removeCallbacksAndMessages(null)
                val bt = activity?.findViewById<Button>(R.id.roomConnBtn)
                bt?.visibility = View.VISIBLE
            }
        }
        return countOfBlinds
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding along with the view. Any binding access after this throws.
        _binding = null
    }

}
