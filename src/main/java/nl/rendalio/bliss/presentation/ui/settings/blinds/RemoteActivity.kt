/*
 * Runs a step-by-step flow for pairing a remote with one blind, drawing each step of
 * RemoteViewModel's view state and passing button taps back to the view model. onResume resets the
 * view model and hands it the blind id and mac read from the intent. Every viewState emission then
 * goes through setupViews, which sets the title, texts, images, cards and buttons for that State.
 * The next and back controls move the state forward or backward, and a status sheet covers the
 * screen while a connection is pending. onPause disconnects, and the intent is expected to come
 * from newIntentAddRemote, whose extra keys onResume reads.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.MotorTypeGeneration
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.getGeneration
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivitySettingsRemoteBinding
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteViewState.State
import nl.rendalio.bliss.presentation.util.getIconForBlindType
import timber.log.Timber

class RemoteActivity : BaseActivity() {

    lateinit var binding: ActivitySettingsRemoteBinding
    /**
     * Created on first access through ViewModelProvider with viewModelFactory, so the same
     * RemoteViewModel instance backs the observers and the click handlers.
     */
    private val viewModel: RemoteViewModel by lifecycleAwareLazy(this) { ViewModelProvider(this, viewModelFactory)[RemoteViewModel::class.java] }
    /**
     * A single lazily created sheet is reused for every show and dismiss during the activity's
     * lifetime.
     */
    private val statusSheet by lazy { RemoteStatusSheet() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsRemoteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        logRemoteSetupFlow(step = "setupStarted")

        binding.remoteTb.apply {
            toolbarTitle.setText(getString(R.string.remote_step0Title))
            // Goes through the overridden onBackPressed, so the arrow steps back one state instead
            // of always closing.
            navigationIcon.setOnClickListener { this@RemoteActivity.onBackPressed() }
            cancelBtn.visibility = View.VISIBLE
            cancelBtn.setOnClickListener { finish() }
        }

        viewModel.response.observe(this) { response ->
            Timber.d(response)
        }

        viewModel.viewState.observe(this) { viewState ->

            Timber.v("State: ${viewState.currentState}, Connection: ${viewState.connection}")
            // The sheet appears only while the state is CONNECTING and there is no connection yet.
            // Any other combination dismisses it if it is visible.
            if (!viewState.connection && viewState.currentState == State.CONNECTING) {
                // The isAdded guard keeps showNow from adding a fragment that is already attached,
                // which FragmentManager rejects with an IllegalStateException.
                if (!statusSheet.isAdded) {
                    statusSheet.showNow(supportFragmentManager, "remotestatus")
                    statusSheet.title = viewState.blind?.name ?: ""
                }
            } else {
                if (statusSheet.isVisible)
                    statusSheet.dismiss()
            }
            binding.remoteBlindNameTv.text = viewState.blind?.name ?: ""
            // Icon and visibility update only when the blind and its type are known. With a null
            // blind, the image keeps whatever it showed before.
            viewState.blind?.type?.let {
                val blindRes = it.getIconForBlindType()
                binding.blindIv.setImageResource(blindRes)
                binding.blindIv.visibility = when (viewState.currentState) {
                    State.INIT,
                    State.STEP0,
                    State.CONNECTING -> View.VISIBLE
                    State.STEP1,
                    State.STEP2,
                    State.STEP3,
                    State.PAIRING,
                    State.FINISH -> View.GONE
                }
            }

            // After 1000 ms a delayed finish closes the screen. Each emission that carries FINISH
            // logs "paired" and posts its own delayed finish.
            if (viewState.currentState == State.FINISH) {
                logRemoteSetupFlow(step = "paired")
                // Close the screen shortly after pairing has finished
                Handler(Looper.getMainLooper()).postDelayed({ finish() }, 1000)
            }

            // The generation is null when the blind or its motorType is missing. image() treats
            // null like any generation other than FIRST.
            setupViews(viewState.currentState, viewState.blind?.motorType?.getGeneration())
        }

        binding.remotePairBtn.setOnClickListener {
            viewModel.pairRemote()
        }

        binding.remoteNextBtn.setOnClickListener {
            // Reads the latest value at tap time. FINISH closes the screen; any other state,
            // including a null value, asks the view model to advance.
            val viewState = viewModel.viewState.value
            if (viewState?.currentState == State.FINISH) {
                logRemoteSetupFlow(step = "step3Done")

                finish()
            } else {
                viewModel.nextState()
            }
        }
    }

    /**
     * Default arguments let callers pass only the step name.
     */
    private fun logRemoteSetupFlow(step: String? = null, cancelFlow: String? = null) {
        viewModel.logRemoteSetupFlow(step, cancelFlow)
    }

    /**
     * Runs on every viewState emission. image() and nextBtnText() also set card visibility and
     * button enablement as side effects, besides returning values.
     */
    private fun setupViews(s: State, motorGen: MotorTypeGeneration?) {
        binding.remoteTb.toolbarTitle.text = toolbarTitle(s)
        binding.remoteHeadingTv.text = heading(s)
        binding.remoteHeadingTv.visibility = when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING -> View.GONE
            State.STEP1,
            State.STEP2,
            State.STEP3,
            State.PAIRING,
            State.FINISH -> View.VISIBLE
        }
        binding.remoteTextTv.text = message(s)
        binding.remoteImageIv.setImageResource(image(s, motorGen))
        blindCard(s)
        binding.remoteNextBtn.text = nextBtnText(s)
        // The toolbar back arrow is hidden up to STEP1, but the system back key still reaches
        // onBackPressed.
        binding.remoteTb.navigationIcon.visibility = when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING,
            State.STEP1 -> View.INVISIBLE
            State.STEP2,
            State.STEP3,
            State.PAIRING,
            State.FINISH -> View.VISIBLE
        }
    }

    private fun toolbarTitle(s: State): String {
        return when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING -> getString(R.string.remote_step0Title)
            State.STEP1 -> getString(R.string.remote_step1Title)
            State.STEP2 -> getString(R.string.remote_step2Title)
            State.STEP3,
            State.PAIRING -> getString(R.string.remote_step3Title)
            // FINISH reuses the step-3 button text as the toolbar title.
            State.FINISH -> getString(R.string.remote_step3Btn)
        }
    }

    private fun heading(s: State): String {
        return when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING -> ""
            State.STEP1 -> getString(R.string.remote_step1Heading)
            State.STEP2 -> getString(R.string.remote_step2Heading)
            State.STEP3,
            State.PAIRING,
            State.FINISH -> getString(R.string.remote_step3Heading)
        }
    }

    private fun message(s: State): String {
        return when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING -> getString(R.string.remote_step0Msg)
            State.STEP1 -> getString(R.string.remote_step1Msg)
            State.STEP2 -> getString(R.string.remote_step2Msg)
            State.STEP3,
            State.PAIRING,
            State.FINISH -> getString(R.string.remote_step3Msg)
        }
    }

    /**
     * Picks the drawable from step, theme and generation. For example, dark theme, FIRST, STEP1
     * gives remote_dark_step1_gen1, while light theme with a null generation in STEP2 gives
     * remote_light_step2_gen2.
     */
    private fun image(s: State, motorGen: MotorTypeGeneration?): Int {
        binding.remoteImageCv.visibility = when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING,
            State.STEP1,
            State.STEP2 -> View.VISIBLE
            State.STEP3,
            State.PAIRING,
            State.FINISH -> View.GONE
        }

        // The theme is read by comparing the stored "theme" int with the DarkTheme style id. A
        // missing preference reads as 0, which never equals a generated resource id, so the light
        // images are used.
        val isDarkTheme = prefMan.getInt("theme", 0) == R.style.DarkTheme

        val darkStep0 = if (motorGen == MotorTypeGeneration.FIRST) R.drawable.remote_dark_step0_gen1 else R.drawable.remote_dark_step0_gen2
        val darkStep1 = if (motorGen == MotorTypeGeneration.FIRST) R.drawable.remote_dark_step1_gen1 else R.drawable.remote_dark_step1_gen2
        val darkStep2 = if (motorGen == MotorTypeGeneration.FIRST) R.drawable.remote_dark_step2_gen1 else R.drawable.remote_dark_step2_gen2

        val lightStep0 = if (motorGen == MotorTypeGeneration.FIRST) R.drawable.remote_light_step0_gen1 else R.drawable.remote_light_step0_gen2
        val lightStep1 = if (motorGen == MotorTypeGeneration.FIRST) R.drawable.remote_light_step1_gen1 else R.drawable.remote_light_step1_gen2
        val lightStep2 = if (motorGen == MotorTypeGeneration.FIRST) R.drawable.remote_light_step2_gen1 else R.drawable.remote_light_step2_gen2

        return when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING -> if (isDarkTheme) darkStep0 else lightStep0
            State.STEP1 -> if (isDarkTheme) darkStep1 else lightStep1
            State.STEP2 -> if (isDarkTheme) darkStep2 else lightStep2
            State.STEP3,
            State.PAIRING,
            State.FINISH -> {
                // 0 is returned only here, where the image card has just been hidden.
                binding.remoteImageCv.visibility = View.GONE
                0
            }
        }
    }

    /**
     * Shows the blind card and pair controls per state. STEP3 shows the pair icon; PAIRING swaps
     * it for a progress bar counting down.
     */
    private fun blindCard(s: State) {
        binding.remoteBlindCv.visibility = when (s) {
            State.INIT,
            State.STEP0,
            State.CONNECTING,
            State.STEP3,
            State.PAIRING -> View.VISIBLE
            else -> View.GONE
        }
        binding.remotePairBtn.visibility = when (s) {
            State.STEP3,
            State.PAIRING,
            State.FINISH -> View.VISIBLE
            else -> View.GONE
        }
        binding.remotePairBtn.text = when (s) {
            State.PAIRING -> getString(R.string.remote_pairingMode)
            else -> getString(R.string.remote_pairing)
        }
        binding.remotePairIconFl.visibility = when (s) {
            State.STEP3,
            State.PAIRING -> View.VISIBLE
            else -> View.GONE
        }
        binding.remotePairIv.visibility = when (s) {
            State.STEP3 -> View.VISIBLE
            else -> View.GONE
        }
        binding.remotePairPb.visibility = if (s == State.PAIRING) {
            // The progress runs linearly from 360 down to 0 over 8000 ms. A new animator starts
            // each time setupViews runs while the state is PAIRING.
            ObjectAnimator.ofInt(binding.remotePairPb, "progress", 360, 0)
                .setDuration(8000)
                .apply {
                    interpolator = LinearInterpolator()
                    start()
                }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun nextBtnText(s: State): String {
        // Next is disabled in INIT and from STEP3 on, so from STEP3 onward the user acts through
        // the pair button.
        binding.remoteNextBtn.isEnabled = when (s) {
            State.INIT,
            State.STEP3,
            State.PAIRING,
            State.FINISH -> false
            else -> true
        }
        return when (s) {
            State.INIT,
            State.STEP0 -> getString(R.string.remote_step0Btn)
            // While connecting the button shows no text, though it stays enabled.
            State.CONNECTING -> ""
            State.STEP1 -> getString(R.string.remote_step1Btn)
            State.STEP2 -> getString(R.string.remote_step2Btn)
            State.STEP3,
            State.PAIRING,
            State.FINISH -> getString(R.string.remote_step3Btn)
        }
    }

    override fun onBackPressed() {
        // The let runs on a nullable value, so a null state fails both equality checks and calls
        // previousState. Only INIT and STEP0 close the screen.
        viewModel.viewState.value?.currentState.let {
            if (it == State.INIT || it == State.STEP0) finish() else viewModel.previousState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting before setBlind gives each resume a fresh flow. It pairs with the disconnect
        // in onPause.
        viewModel.reset()
        // A missing blind extra closes the activity at once. The cast throws if the extra has
        // another type.
        val blind = intent.getSerializableExtra("RendaLioBlind") as Blind?
        if (blind == null) {
            finish()
            return
        }
        viewModel.setBlind(blind.id, blind.mac)
        // The room is optional. When it is absent or not a Room, the room name view keeps its
        // previous text.
        val room = intent.getSerializableExtra("RendaLioRoom")
        if (room is Room) {
            binding.remoteRoomNameTv.text = room.name
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.disconnect()
    }

    companion object {

        /**
         * The extra keys must match those read in onResume. The Room is built from the name alone.
         */
        fun newIntentAddRemote(blind: Blind, roomName: String, context: Context): Intent {
            return Intent(context, RemoteActivity::class.java).apply {
                putExtra("RendaLioBlind", blind)
                putExtra("RendaLioRoom", Room(roomName))
            }
        }
    }
}
