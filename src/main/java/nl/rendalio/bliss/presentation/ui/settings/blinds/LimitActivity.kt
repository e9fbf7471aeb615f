/*
 * Drives the limit steps from the view model's state: each LiveData update calls show(), which
 * resets texts, visibility and click listeners for the current State. Confirm runs the action its
 * step needs, then asks for the next step. The blind connected in onCreate has limit mode ended
 * and is disconnected in onDestroy.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivitySettingsLimitsBinding
import nl.rendalio.bliss.presentation.extensions.viewModel
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.settings.blinds.LimitViewState.State

/**
 * Sets a first-generation blind's limits (extra "RendaLioBlind"): after the warning the user picks
 * the direction, then moves the blind to its closed position and saves it, then to its open
 * position (the step after CONFIRM_LOWER) and saves that.
 */
class LimitActivity : BaseActivity() {

    private val viewModel: LimitViewModel by viewModel()
    private lateinit var binding: ActivitySettingsLimitsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsLimitsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a Blind extra the activity finishes at once, before any listener, observer or
        // blind connection is set up.
        val blind = intent.getSerializableExtra(Blind.KEY) as? Blind ?: return finish()

        with(binding) {
            limitTb.toolbarTitle.text = blind.name
            limitTb.navigationIcon.setOnClickListener { finish() }
            limitTb.cancelBtn.isVisible = false
            limitTb.navigationDoneBtn.isVisible = false
            limitCardLeftTv.text = getString(R.string.limits_stepUp)
            limitCardRightTv.text = getString(R.string.limits_stepDown)
            limitCardCenterBtn.setOnClickListener { viewModel.rollerStop() }
            limitFlipBtn.setOnClickListener { viewModel.reverse() }
        }
        viewModel.viewState.observe(this) { show(it.currentState) }
        viewModel.connectBlind(blind.id, blind.mac)
    }

    private fun show(state: State) = with(binding) {
        // Enum order decides this: DIRECTION through UPPER, so also LOWER and CONFIRM_LOWER, show
        // the three arrow buttons, while INIT, WARNING, DONE and FINISH hide them; reordering
        // State changes these ranges.
        val moving = state >= State.DIRECTION && state <= State.UPPER
        listOf(limitCardLeftBtn, limitCardCenterBtn, limitCardRightBtn).forEach { it.isVisible = moving }
        limitFlipBtn.isVisible = state == State.DIRECTION
        // While the direction is chosen the blind travels; while a limit is set it steps.
        limitCardLeftBtn.setOnClickListener { if (state == State.DIRECTION) viewModel.rollerUp() else viewModel.fineAdjust(true) }
        limitCardRightBtn.setOnClickListener { if (state == State.DIRECTION) viewModel.rollerDown() else viewModel.fineAdjust(false) }
        // A when expression over State must name every value, so a new State without a title here
        // will not compile.
        limitTitleTv.text = getString(
            when (state) {
                State.INIT, State.WARNING -> R.string.limits_warningTitle
                State.DIRECTION -> R.string.configure_directionHeader
                State.LOWER -> R.string.limitAdjustment_moveBlindToDesiredClosePosition
                State.CONFIRM_LOWER, State.UPPER -> R.string.limitAdjustment_moveBlindToDesiredOpenPosition
                State.DONE, State.FINISH -> R.string.default_done
            }
        )
        limitDescriptionTv.text = if (state <= State.WARNING) getString(R.string.setup_onboardingSetLimitOnBlindMessage) else ""
        // Save shows for LOWER, CONFIRM_LOWER and UPPER, which are at least LOWER and below DONE;
        // every other state shows Next.
        limitConfirmBtn.text = getString(if (state >= State.LOWER && state < State.DONE) R.string.limitAdjustment_saveBlind else R.string.default_next)
        // The listener keeps the state show() was called with; the next state replaces it with a
        // new listener.
        limitConfirmBtn.setOnClickListener {
            when (state) {
                State.DIRECTION -> viewModel.startLimitMode()
                State.LOWER, State.CONFIRM_LOWER, State.UPPER -> viewModel.saveSettings()
                // DONE and FINISH close the screen and return early, so nextLimitState is skipped.
                State.DONE, State.FINISH -> return@setOnClickListener finish()
                else -> Unit
            }
            // Every other state, INIT and WARNING included, moves on one step; in DIRECTION
            // startLimitMode runs first.
            viewModel.nextLimitState()
        }
    }

    override fun onDestroy() {
        // Limit mode is ended before the blind is disconnected, and both run before
        // super.onDestroy.
        viewModel.endLimitMode()
        viewModel.disconnect()
        super.onDestroy()
    }

    companion object {
        /**
         * Stores the blind as a Serializable extra under Blind.KEY, the key onCreate reads back.
         */
        fun newIntentSetFactoryLimitsPosition(blind: Blind, context: Context): Intent =
            Intent(context, LimitActivity::class.java).putExtra(Blind.KEY, blind)
    }
}
