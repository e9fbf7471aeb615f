/*
 * Runs the launch screen: it gets Bluetooth permissions, checks that Bluetooth is supported and
 * switched on, then in startup either goes straight to HomeActivity or shows the login and sign-up
 * buttons. Control passes from onCreate, through checkPermissions or the permission callback, into
 * checkBluetooth. From there it reaches startup either directly or after the system enable request
 * returns to onActivityResult. Without a network the choice comes at once from
 * SplashViewModel.shouldUserLogin; with one, initialScan runs and the viewState observer acts once
 * scanDone is set. Denied permissions, missing Bluetooth hardware or cancelling the Bluetooth-off
 * dialog all finish the activity.
 */
package nl.rendalio.bliss.presentation.ui.main

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.monstarlab.permissions.checkPermissions
import com.monstarlab.permissions.getBluetoothPermissions
import com.monstarlab.permissions.registerForPermissionsResult
import nl.rendalio.bliss.presentation.BuildConfig
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivitySplashBinding
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.base.DotDialog
import nl.rendalio.bliss.presentation.ui.onboarding.LoginActivity
import nl.rendalio.bliss.presentation.ui.onboarding.SignUpActivity
import nl.rendalio.bliss.presentation.ui.profile.deletedAccountKey
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss
import nl.rendalio.bliss.presentation.util.NetworkUtils
import nl.rendalio.bluetooth.branding.Brand
import timber.log.Timber

class SplashActivity : BaseActivity() {

    private val viewModel: SplashViewModel by lifecycleAwareLazy(this) {
        ViewModelProvider(this, viewModelFactory)[SplashViewModel::class.java]
    }
    private val scanViewModel: ScanContinuousViewModelBliss by lifecycleAwareLazy(this) {
        ViewModelProvider(this, viewModelFactory)[ScanContinuousViewModelBliss::class.java]
    }

    public lateinit var binding: ActivitySplashBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShouldHandleAppConfig(false)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The button row stays hidden until startup decides the user has to choose between login
        // and sign-up.
        binding.splashLowerLl.visibility = View.GONE
        // Profile relaunches the app with this extra after the account was deleted.
        if (intent.getBooleanExtra(deletedAccountKey, false)) {
            userDeletedDialog()
        }
        // The online path in startup later replaces this image with the theme's splashLogo, so
        // this logo remains only when there is no network.
        if (Brand.currentBrand == Brand.BLINDS247) {
            binding.splashLogoIv.setImageResource(R.drawable.ic_blinds247_logo)
        }

        val permissionsChecker = registerForPermissionsResult(this) { granted ->
            if (!granted) {
                // The message strips each permission's package prefix, so for example
                // "android.permission.BLUETOOTH_SCAN" is shown as "BLUETOOTH_SCAN", and the names
                // are joined with ", ".
                DotDialog(this)
                    .setTitle("Missing Permissions")
                    .setMessage("Permissions ${getBluetoothPermissions().joinToString { it.substringAfterLast('.') }} are required")
                    .setPositiveButton(getString(R.string.default_ok)) {
                        it.dismiss()
                        finish()
                    }
                    .setOnDotCancelListener {
                        it.dismiss()
                        finish()
                    }
                    .show()
            } else {
                checkBluetooth()
            }
        }

        // When checkPermissions returns true the Bluetooth check runs at once; otherwise the
        // callback registered above continues after the permission result.
        if (checkPermissions(getBluetoothPermissions(), this, permissionsChecker)) {
            checkBluetooth()
        }
    }

    private fun checkBluetooth() {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
        ) {
            // Get a reference to the BluetoothAdapter through BluetoothManager.
            val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            // Only STATE_OFF stops startup here; a state such as STATE_TURNING_ON goes straight on
            // to startup.
            if (bluetoothAdapter.state == BluetoothAdapter.STATE_OFF) {
                DotDialog(this)
                    .setTitle("Bluetooth is disabled")
                    .setMessage("Bluetooth is needed to connected to the blinds")
                    .setPositiveButton(getString(R.string.default_ok)) {
                        it.dismiss()
                        // The answer to the system enable request comes back through
                        // onActivityResult with BtRequestCode.
                        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BtRequestCode)
                    }
                    .setOnDotCancelListener {
                        it.dismiss()
                        finish()
                    }
                    .show()
                return
            }
            startup()
        } else {
            DotDialog(this)
                .setTitle("Bluetooth is not supported")
                .setMessage("Bluetooth is not supported")
                .setPositiveButton(getString(R.string.default_ok)) {
                    it.dismiss()
                    finish()
                }
                .setOnDotCancelListener {
                    it.dismiss()
                    finish()
                }
                .show()
        }
    }

    /**
     * If the user refuses to enable Bluetooth, startup never runs and the screen stays as onCreate
     * left it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BtRequestCode) {
            if (resultCode == RESULT_OK) {
                startup()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Binds the buttons, then either decides offline at once or scans and waits for the view
     * state; it is reached only after Bluetooth is known to be on.
     */
    private fun startup() {
        binding.apply {
            splashMessage.text = resources.getString(R.string.onboarding_splashMessage)

            splashLoginBtn.text = resources.getString(R.string.onboarding_splashLogin)
            splashLoginBtn.setOnClickListener {
                viewModel.onEvent(SplashUIEvent.LoginStart)
                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
            }

            splashCreateBtn.text = resources.getString(R.string.onboarding_splashSignup)
            splashCreateBtn.setOnClickListener {
                startSignup()
            }

            // With no network no scan is started: a user who must log in gets the buttons and a
            // dialog, and anyone else goes straight to HomeActivity.
            if (!NetworkUtils.isNetworkAvailable(this@SplashActivity)) {
                if (viewModel.shouldUserLogin()) {
                    splashPb.visibility = View.GONE
                    splashLowerLl.visibility = View.VISIBLE
                    showNoInternetDialog()
                } else {
                    startHomeActivity()
                }
                // Because apply is inline, this return leaves startup itself, so the "offline" and
                // "voice" preference writes at the end are skipped on this path.
                return
            }

            // The scan starts before the observer is attached; initialScan marks scanDone whether
            // startScan returns or throws.
            initialScan()

            val attrs = theme.obtainStyledAttributes(
                intArrayOf(R.attr.splashLogo)
            )

            // Extract the splash logo resource id
            val splashLogo = attrs.getResourceId(0, 0)


            // The TypedArray must not be read after recycle, so the id is copied out first.
            attrs.recycle()

            splashLogoIv.setImageResource(splashLogo)
            splashPb.visibility = View.VISIBLE
            splashLowerLl.visibility = View.GONE

            viewModel.viewState.observe(this@SplashActivity) { state ->
                if (state == null) return@observe
                // States with scanDone false match no branch and are ignored.
                when {
                    state.scanDone -> {
                        // Cases: a user who must log in gets the buttons and the mandatory-account
                        // dialog; otherwise a set dealer leads to HomeActivity, and an unset
                        // dealer shows the buttons again.
                        if (state.userShouldLogin) {
                            splashPb.visibility = View.GONE
                            splashLowerLl.visibility = View.VISIBLE
                            forceSignup()
                        } else {
                            if (state.dealerSet) {
                                startHomeActivity()
                            } else {
                                // The dealer could not be determined, so the user is asked to try again
                                showNoInternetDialog()
                                splashPb.visibility = View.GONE
                                splashLowerLl.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
        // Without the account feature the app is used offline
        if (!BuildConfig.FEATURE_ACCOUNT) {
            // SplashViewModel.shouldUserLogin reads this flag, so with FEATURE_ACCOUNT off a
            // logged-out user counts as not needing to log in once it has been written.
            prefMan.setBoolean("offline", true)
        } else {
            prefMan.setBoolean("offline", false)
        }
        // Home listens for voice commands when this is set
        prefMan.setBoolean("voice", BuildConfig.FEATURE_VOICECONTROL)
    }

    /**
     * Errors from startScan are only logged, and doneScanning runs in finally, so the observer in
     * startup always gets scanDone set.
     */
    public fun initialScan() {
        Timber.d("We are scanning")
        try {
            scanViewModel.startScan()
        } catch (e: Exception) {
            Timber.e("An error was thrown in splashActivity: $e")
        } finally {
            viewModel.doneScanning()
        }
    }

    /**
     * The dialog only informs the user; both of its actions just dismiss it, and the splash flow
     * carries on.
     */
    internal fun userDeletedDialog() {
        DotDialog(this)
            .setTitle(getString(R.string.settings_accountDeletedTitle))
            .setPositiveButton(getString(R.string.default_done)) {
                it.dismiss()
            }
            .setOnDotCancelListener {
                it.dismiss()
            }
            .show()
    }

    private fun startSignup() {
        viewModel.onEvent(SplashUIEvent.SignUpStart)
        startActivity(Intent(this@SplashActivity, SignUpActivity::class.java))
    }

    /**
     * Calling finish removes the splash from the back stack, so Back from home does not return
     * here.
     */
    internal fun startHomeActivity() {
        startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
        finish()
    }

    /**
     * The dialog cannot be cancelled and OK only dismisses it, so the user then has to pick login
     * or sign-up from the buttons.
     */
    internal fun forceSignup() {
        if (viewModel.shouldUserLogin()) {
            DotDialog(this@SplashActivity)
                .setTitle(getString(R.string.onboarding_mandatoryAccountTitle))
                .setMessage(getString(R.string.onboarding_mandatoryAccountMessage))
                .setPositiveButton(
                    getString(R.string.default_ok)
                ) {
                    it.dismiss()
                }
                .setDotCancelable(false)
                .show()
        }
    }

    /**
     * The dialog appears only while shouldUserLogin() holds; otherwise this call shows nothing.
     */
    private fun showNoInternetDialog() {
        if (viewModel.shouldUserLogin()) {
            DotDialog(this)
                .setTitle("No internet connection")
                .setMessage("There is no active internet connection at the moment. Please make sure that your wifi or mobile data is turned on.")
                .setPositiveButton(
                    getString(R.string.default_ok)
                ) {
                    it.dismiss()
                }
                .setDotCancelable(false)
                .show()
        }
    }

    companion object {
        /**
         * Matches the Bluetooth enable request started in checkBluetooth against the result
         * handled in onActivityResult.
         */
        private const val BtRequestCode = 846
    }
}
