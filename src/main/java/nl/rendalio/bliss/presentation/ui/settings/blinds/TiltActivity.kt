/*
 * Guides the user through a two-step tilt adjustment of one blind reached from the room settings
 * list. The intent built by newTiltActivityOpen carries the Blind and the room name. onCreate
 * shows them, wires the buttons and hands the blind to TiltViewModel.initView. The observer maps
 * each emitted state to the screen: step 1, a status sheet while connecting, the stop button while
 * moving down, step 2, an automatic save when done, and closing on finish. The main button's
 * action depends on the state at tap time, and onPause always tells the view model to disconnect.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivitySettingsOpenfabricBinding
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.base.DotDialog
import nl.rendalio.bluetooth.branding.Brand
import timber.log.Timber

class TiltActivity : BaseActivity() {

    lateinit var binding: ActivitySettingsOpenfabricBinding

    /**
     * Shared action for the main button. It reads the state when tapped, so one lambda serves both
     * steps. In STEP2 it saves. In any other state, including null before the first emission, it
     * connects using the blind id and mac from the extra. It does nothing if the extra is not a
     * Blind.
     */
    private val openFabricContent1BtnOnClickListener: () -> Unit = {
        when(viewModel.viewState.value?.currentState) {
            TiltViewState.State.STEP2 -> {
                viewModel.saveBlind()
            }
            else -> {
                (intent.getSerializableExtra("RendaLioBlind") as? Blind)?.let {
                    viewModel.connectBlind(it.id, it.mac)
                }
            }
        }
    }
    private val viewModel: TiltViewModel by lifecycleAwareLazy(this) {
        ViewModelProvider(this, viewModelFactory)[TiltViewModel::class.java]
    }
    /**
     * A single sheet instance lives for the activity, so the isAdded and isVisible checks below
     * always refer to the same fragment.
     */
    private val statusSheet: RemoteStatusSheet by lazy {
        RemoteStatusSheet()
    }

    companion object {
        /**
         * The extra keys here must match those read in onCreate, onResume and the main button
         * action.
         */
        fun newTiltActivityOpen(blind: Blind, roomName: String, context: Context): Intent {
            return Intent(context, TiltActivity::class.java).also {
                it.putExtra("RendaLioBlind", blind)
                it.putExtra("RendaLioRoom", roomName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsOpenfabricBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // observe viewModel
        viewModel.viewState.run {
            observe(this@TiltActivity) {
                val state = it.currentState
                val connection = it.connection
                Timber.v("State: $state, Connection: $connection")

                // States not listed here are ignored.
                when (state) {
                    TiltViewState.State.STEP1 -> showStep1()
                    TiltViewState.State.CONNECTING -> {
                        showStatusSheet(it)
                    }
                    TiltViewState.State.MOVING_DOWN -> {
                        hideStatusSheet()
                        showLoading(true)
                    }
                    TiltViewState.State.STEP2 -> showStep2()
                    // DONE saves without waiting for a tap, unlike the STEP2 button path.
                    TiltViewState.State.DONE -> {
                        viewModel.saveBlind()
                    }
                    TiltViewState.State.FINISH -> {
                        finish()
                    }
                    else -> {}
                }
            }
        }
        // Both extras are read with safe casts. Missing values leave the title and callout empty
        // and pass null to initView. onResume closes the screen when the blind is absent.
        val blind = intent.getSerializableExtra("RendaLioBlind") as? Blind
        val roomName = intent.getSerializableExtra("RendaLioRoom") as? String
        binding.openFabricSteppingTitleTv.text = blind?.name
        binding.openFabricSteppingCalloutTv.text = roomName
        setButtons()
        viewModel.initView(blind)
    }

    private fun setButtons() {
        binding.openFabricStopBtn.setOnClickListener {
            viewModel.rollerStop()
        }
        binding.openFabricStepUpBtn.setOnClickListener {
            viewModel.fineAdjust(true)
        }
        binding.openFabricStepDownBtn.setOnClickListener {
            viewModel.fineAdjust(false)
        }
        // The help link is offered only for the BLISS brand; other brands hide it.
        if (Brand.currentBrand == Brand.BLISS) {
            binding.openFabricGetHelpTv.setOnClickListener {
                // Without an app that handles ACTION_VIEW, startActivity throws
                // ActivityNotFoundException, and a toast is shown instead of crashing.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.vendor.example/faq")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this,
                        "No application can handle this request. Please install a webbrowser",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            binding.openFabricGetHelpTv.visibility = View.GONE
        }
        binding.openFabricTb.navigationIcon.setOnClickListener {
            onBackPressed()
        }
        // showStep2 temporarily replaces this listener.
        binding.openFabricContent1Btn.setOnClickListener { openFabricContent1BtnOnClickListener() }
    }

    /**
     * Step 1 shows the main button, hides the stepping controls and picks the closed-fabric image
     * for the current theme.
     */
    private fun showStep1() {
        showLoading(false)
        binding.apply {
            openFabricContent1Btn.text = getString(R.string.openFabric_confirmBtnStep1)
            openFabricTb.toolbarTitle.text = getString(R.string.openFabric_titleStep1)
            openFabricContentHeader.text = getString(R.string.openFabric_headerStep1)
            openFabricContentSubHeader.text = getString(R.string.openFabric_subHeaderStep1)
            openFabricSteppingCw.visibility = View.GONE
            binding.openFabricIv.setImageResource(
                if (isDarkTheme()) {
                    R.drawable.ic_close_fabric_dark
                } else {
                    R.drawable.ic_close_fabric_light
                }
            )
        }
    }

    private fun showStep2() {
        showLoading(false)
        binding.apply {
            // On entering STEP2, the first tap does not run the shared action. It puts the shared
            // listener back and switches the texts, stepping controls and image to the step 2
            // content. For example, the state reaches STEP2, tap one shows step 2 content, and tap
            // two (state still STEP2) calls saveBlind.
            openFabricContent1Btn.text = getString(R.string.default_next)
            openFabricContent1Btn.setOnClickListener {
                openFabricContent1Btn.setOnClickListener {
                    openFabricContent1BtnOnClickListener()
                }
                openFabricContent1Btn.text = getString(R.string.openFabric_confirmBtnStep2)
                openFabricTb.toolbarTitle.text = getString(R.string.openFabric_titleStep2)
                openFabricContentHeader.text = getString(R.string.openFabric_headerStep2)
                openFabricContentSubHeader.text = getString(R.string.openFabric_subHeaderStep2)
                openFabricSteppingCw.visibility = View.VISIBLE
                binding.openFabricIv.setImageResource(
                    if (isDarkTheme()) {
                        R.drawable.ic_open_fabric_dark
                    } else {
                        R.drawable.ic_open_fabric_light
                    }
                )
            }
        }
    }

    /**
     * The main and stop buttons are mutually exclusive: loading shows only stop, not loading shows
     * only the main button.
     */
    private fun showLoading(loading: Boolean) {
        binding.openFabricContent1Btn.visibility = if (loading) View.GONE else View.VISIBLE
        binding.openFabricStopBtn.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Dismissal happens only while the sheet is showing.
     */
    private fun hideStatusSheet() {
        if (statusSheet.isVisible) {
            statusSheet.dismiss()
        }
    }

    private fun showStatusSheet(state: TiltViewState) {
        // CONNECTING can be emitted more than once, and this guard shows the sheet only on the
        // first emission.
        if (statusSheet.isAdded) {
            return
        }
        // showNow adds the sheet synchronously, and the title is set right after it is shown.
        statusSheet.showNow(supportFragmentManager, "tiltstatus")
        statusSheet.title = state.blind?.name.orEmpty()
    }

    /**
     * The toolbar navigation icon also lands here. In STEP2, back only informs the view model. In
     * any other state, the view model is informed and the exit warning is shown as well.
     */
    override fun onBackPressed() {
        when(viewModel.viewState.value?.currentState) {
            TiltViewState.State.STEP2 -> {
                viewModel.onBackPress()
            }
            else -> {
                viewModel.onBackPress()
                showExitWarning()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume; without a blind extra the screen closes.
        if (intent.getSerializableExtra("RendaLioBlind") == null) { finish() }
    }

    override fun onPause() {
        super.onPause()
        // The view model is told to disconnect whenever the activity leaves the foreground.
        viewModel.disconnect()
    }

    /**
     * The button labelled cancel only closes the dialog and keeps the user here. The one labelled
     * ok closes the dialog and then the activity.
     */
    private fun showExitWarning() {
        DotDialog(this)
            .setTitle(getString(R.string.limits_exitTitle))
            .setMessage(getString(R.string.openFabric_exitWarningMsg))
            .setPositiveButton(getString(R.string.default_cancel)) { dialog ->
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.default_ok)) { dialog ->
                dialog.dismiss()
                finish()
            }.show()
    }
}
