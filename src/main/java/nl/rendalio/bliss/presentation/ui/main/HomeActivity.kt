/*
 * Home screen that shows the user's rooms as cards and lets them move blinds from those cards or
 * by voice. In onResume, a network check either shows the no-internet panel or calls
 * checkPermissionsAndBluetooth(true), which loads rooms and refreshes HomeViewModel. Each
 * viewState emission then rebuilds the room cards, logo, battery icon and health warning card.
 * Card actions and voice phrases both end in applyScene, openBlinds or closeBlinds, which share
 * one MovementBottomSheet driven by MultiConnectViewModel. Those actions are allowed only after
 * the Bluetooth and permission check passes. onPause stops voice recognition, disconnects all
 * devices and dismisses the sheet.
 */
package nl.rendalio.bliss.presentation.ui.main

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.zxing.integration.android.IntentIntegrator
import com.monstarlab.permissions.getBluetoothPermissions
import com.monstarlab.permissions.permissionsDeniedPermanently
import github.com.vikramezhil.dks.speech.Dks
import github.com.vikramezhil.dks.speech.DksListener
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.TimeUnit
import nl.rendalio.bliss.models.BarType
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindScenes
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.models.Scene
import nl.rendalio.bliss.models.SceneSettings
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivityHomeBinding
import nl.rendalio.bliss.presentation.extensions.viewModel
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.base.DotDialog
import nl.rendalio.bliss.presentation.ui.control.MovementBottomSheet
import nl.rendalio.bliss.presentation.ui.control.MovementType
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel
import nl.rendalio.bliss.presentation.ui.designsystem.theme.HDTheme
import nl.rendalio.bliss.presentation.ui.main.roomcards.ApplySceneListener
import nl.rendalio.bliss.presentation.ui.main.roomcards.HealthWarningCard
import nl.rendalio.bliss.presentation.ui.main.roomcards.RoomCardNoScenes
import nl.rendalio.bliss.presentation.ui.main.roomcards.RoomCardWithScenes
import nl.rendalio.bliss.presentation.ui.main.roomcards.RoomClicksListener
import nl.rendalio.bliss.presentation.ui.profile.ProfileActivity
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupActivity
import nl.rendalio.bliss.presentation.ui.settings.BlindStatusActivity
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsActivityCompose
import nl.rendalio.bliss.presentation.ui.setup.gen2.SetupBlindActivityCompose
import nl.rendalio.bliss.presentation.util.NetworkUtils
import nl.rendalio.bliss.presentation.util.openAppSettings
import nl.rendalio.bluetooth.BluetoothHelper
import nl.rendalio.bluetooth.PermissionActivity
import nl.rendalio.bluetooth.PermissionUtils
import nl.rendalio.bluetooth.branding.Brand
import timber.log.Timber

class HomeActivity : BaseActivity(), ApplySceneListener, RoomClicksListener {

    /**
     * Assigned at the start of onCreate, before the observers and click listeners that read it are
     * registered. onResume also reads it, which is safe because onResume runs after onCreate.
     */
    lateinit var binding: ActivityHomeBinding
    private val connectViewModel: MultiConnectViewModel by viewModel()
    internal val homeViewModel: HomeViewModel by viewModel()
    /**
     * Created on first use, which is the first stopListening or listenForCommands call. Continuous
     * recognition is switched on at construction, so once started it keeps producing final results
     * until closeSpeechOperations is called.
     */
    internal val dks: Dks by lazy {
        Dks(application, null, object : DksListener {
            // Only final results and errors are of interest here
            override fun onDksLiveSpeechResult(liveSpeechResult: String) {}

            // The transcript is lowercased with Locale.ROOT to match the lowercased names that
            // findRoomSceneBlind compares against. The keyword strings are passed as loaded from
            // resources, without lowercasing. The Boolean result is ignored here.
            override fun onDksFinalSpeechResult(speechResult: String) {
                findRoomSceneBlind(
                    speechResult.lowercase(Locale.ROOT),
                    getString(R.string.voice_blinds), getString(R.string.voice_blind), getString(R.string.voice_scene),
                    getString(R.string.voice_open), getString(R.string.voice_close),
                    getString(R.string.voice_up), getString(R.string.voice_down)
                )
            }

            override fun onDksLiveSpeechFrequency(frequency: Float) {}

            override fun onDksLanguagesAvailable(defaultLanguage: String?, supportedLanguages: ArrayList<String>?) {}

            // Errors are only logged; nothing here restarts recognition.
            override fun onDksSpeechError(errMsg: String) {
                Timber.e(errMsg)
            }
        }).apply {
            setContinuousSpeechRecognition(true)
        }
    }

    /**
     * One sheet is shared by applyScene, openBlinds and closeBlinds. Each sets movementType before
     * showing it, so a call while the sheet is already visible only swaps the movement type and
     * sends no analytics event.
     */
    private val statusSheet: MovementBottomSheet by lazy {
        MovementBottomSheet(connectViewModel)
    }

    /**
     * Ties the PermissionActivity launch in checkPermissionsAndBluetooth to the check in
     * onActivityResult.
     */
    private val BT_REQUEST_CODE = 846

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        setupClickListeners()

        // A value of 1 or 2 for isThereALowBattery shows the charge icon; any other value shows
        // the full health icon. The second observer below can set the yellow warning icon on the
        // same button, so the icon shown depends on both observers.
        homeViewModel.viewState.observe(this) { state ->
            binding.lowBatteryBtn.setImageResource(
                if (state.isThereALowBattery == 1 || state.isThereALowBattery == 2)
                    R.drawable.ic_bat_charge else R.drawable.ic_health_icon_full
            )
        }

        // Rebuilds the home screen from scratch on every emission. All cards are removed first, so
        // repeated emissions never duplicate cards.
        homeViewModel.viewState.observe(this) { state ->
            binding.apply {
                homeRoomContainer.removeAllViews()
                noInternetLL.visibility = View.GONE
                homeEmptyLl.isVisible = state.rooms.isEmpty()
                homeSettingBtn.isEnabled = state.rooms.isNotEmpty() && state.isNetworkAvailable
                lowBatteryBtn.isEnabled = !state.rooms.isEmpty() && state.isNetworkAvailable
                homeUserBtn.isEnabled = state.isNetworkAvailable
                firmwareUpdateDot.isVisible = state.availableFirmwareUpdate
            }

            // Cards are added in Room's natural sort order. stopListening and checkSoundPermission
            // run once per room, so with three rooms and voice enabled, recognition is stopped and
            // restarted up to three times. With zero rooms, neither call is made here.
            state.rooms.sorted().forEach { room ->
                stopListening()

                if (prefMan.getBoolean("voice", false) && state.rooms.isNotEmpty()) {
                    checkSoundPermission()
                }

                // A room with no scenes gets the card without scene buttons. Both card types
                // report to this activity through the two listener interfaces.
                if (room.scenes.isEmpty()) {
                    val roomCard = RoomCardNoScenes(this)
                    roomCard.applySceneListener = this
                    roomCard.roomClicksListener = this
                    roomCard.room = room
                    binding.homeRoomContainer.addView(roomCard)
                } else {
                    val roomCard = RoomCardWithScenes(this)
                    roomCard.applySceneListener = this
                    roomCard.roomClicksListener = this
                    roomCard.room = room
                    binding.homeRoomContainer.addView(roomCard)
                }
            }

            // The key is per room: "timeSinceLastBatteryNotification" plus the room name. The
            // default is the current time, so a room with no stored value yields 0 days. A value
            // stored 31 days ago yields 31, which turns the battery button to the yellow warning
            // icon.
            state.rooms.sorted().forEach { room ->
                val daysSinceLast = TimeUnit.MILLISECONDS.toDays(
                    System.currentTimeMillis() - prefMan.getLong(
                        "timeSinceLastBatteryNotification" + room.name,
                        System.currentTimeMillis()
                    )
                )
                if (daysSinceLast >= 30) {
                    binding.lowBatteryBtn?.setImageResource(R.drawable.ic_warning_yellow)
                }
            }

            // Asks for a new layout pass after the container's children have changed.
            binding.homeRoomContainer.requestLayout()

            // Brand and theme pick the built-in logo. A dealer logo, when the state has one,
            // replaces it once Glide finishes loading.
            val homeLogo = when (Brand.currentBrand) {
                Brand.BLINDS247 -> if (isDarkTheme()) R.drawable.ic_247_home_logo_dark else R.drawable.ic_247_home_logo_light
                Brand.TUISS -> if (isDarkTheme()) R.drawable.ic_tuiss_logo_dark else R.drawable.ic_tuiss_logo_light
                else -> if (isDarkTheme()) R.drawable.ic_bliss_home_logo_dark else R.drawable.ic_bliss_home_logo_light
            }

            binding.homeLogoIv.setImageResource(homeLogo)

            // The dark URL is used only in dark theme and only when it is not blank; otherwise
            // logoUrl is used. Both listener callbacks return false, so Glide keeps its default
            // handling of the result.
            state?.dealerLogo?.let { logo ->
                val logoDark = logo.logoDarkUrl?.takeIf { isDarkTheme() && it.isNotBlank() } ?: logo.logoUrl
                Glide.with(this)
                    .asDrawable()
                    .load(logoDark)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .addListener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean = false
                    })
                    .into(binding.homeLogoIv)
            }

            // Uses the global key, not a per-room one, seeded on the first run so the card shows 30
            // days later.
            if (prefMan.getLong("timeSinceLastBatteryNotification", 0L) == 0L) {
                prefMan.setLong("timeSinceLastBatteryNotification", System.currentTimeMillis())
            }
            // The key was seeded just above, so the fallback value is rarely used. For example, a
            // value seeded 10 days ago gives 10, and the else branch runs. After 30 days the
            // health card is shown.
            val daysSinceLast = TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() - prefMan.getLong(
                    "timeSinceLastBatteryNotification",
                    System.currentTimeMillis()
                )
            )
            if (daysSinceLast >= 30) {
                // The card is inserted at index 0, above the room cards. Check opens the status
                // screen without resetting the timer, so the card comes back on the next emission.
                // Close stores the current time and removes the card, hiding it for the next 30
                // days.
                val healthCard = HealthWarningCard(this)
                healthCard.setCheck {
                    homeViewModel.onEvent(HomeUIEvent.BatteryStatusCardClick)
                    startActivity(Intent(this, BlindStatusActivity::class.java))
                }
                healthCard.setClose {
                    homeViewModel.onEvent(HomeUIEvent.BatteryStatusCardCloseClick)
                    prefMan.setLong(
                        "timeSinceLastBatteryNotification",
                        System.currentTimeMillis()
                    )
                    binding.homeRoomContainer.removeView(healthCard)
                }
                binding.homeRoomContainer.addView(healthCard, 0)
            } else {
                // With no health card, the empty-state panel is anchored directly below the
                // toolbar. When the card is shown, these constraints are left as they were.
                val toolBarId = R.id.homeTb
                val params = binding.homeEmptyLl.layoutParams as ConstraintLayout.LayoutParams

                params.topToBottom = toolBarId
                binding.homeEmptyLl.layoutParams = params
            }
        }

        // Runs after the observers are registered, so the dialog content sees the same view model.
        setupDialogs()
    }

    /**
     * Hosts the Compose dialogs. The composition is disposed when the view tree's lifecycle is
     * destroyed. The "theme" preference holds a style resource id, and dark mode is chosen when it
     * equals R.style.DarkTheme. The callback given to dialogsContent refreshes HomeViewModel.
     */
    private fun setupDialogs() {
        binding.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HDTheme(dealerTheme = prefMan.getString("dealertheme", null), darkTheme = prefMan.getInt("theme", 0) == R.style.DarkTheme) {
                    dialogsContent({
                        homeViewModel.refresh()
                    })
                }
            }
        }
    }

    /**
     * Settings and battery buttons are enabled by the viewState observer only when there are rooms
     * and a network connection, so these handlers assume both.
     */
    private fun setupClickListeners() {
        with(binding) {
            homeSettingBtn.setOnClickListener {
                homeViewModel.onEvent(HomeUIEvent.SettingsClick)
                startActivity(SettingsActivityCompose.newIntent(this@HomeActivity))
            }

            homeUserBtn.setOnClickListener {
                homeViewModel.onEvent(HomeUIEvent.ProfileClick)
                startActivity(Intent(this@HomeActivity, ProfileActivity::class.java))
            }

            // Starts a QR-only scan that uses SetupBlindActivityCompose as its capture screen.
            // onActivityResult in this class acts only on BT_REQUEST_CODE.
            homeEmptyBtn.setOnClickListener {
                connectViewModel.homeEmptyBtnClick()
                IntentIntegrator(this@HomeActivity).apply {
                    setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                    setCaptureActivity(SetupBlindActivityCompose::class.java)
                }.initiateScan()
            }

            lowBatteryBtn.setOnClickListener {
                homeViewModel.onEvent(HomeUIEvent.BatteryStatusClick)
                startActivity(Intent(this@HomeActivity, BlindStatusActivity::class.java))
            }

            // Re-runs the network check and, if online, the Bluetooth check and room reload by
            // calling onResume directly.
            tryAgainButton.setOnClickListener {
                onResume()
            }
        }
    }

    /**
     * Runs on every start, before onResume triggers the refresh.
     */
    override fun onStart() {
        super.onStart()
        homeViewModel.markBlindsNotSynced()
    }

    /**
     * Offline: hides the empty panel and cards and shows the no-internet panel. The next viewState
     * emission hides that panel again. Online: refresh is true, so a passing Bluetooth check also
     * reloads rooms.
     */
    override fun onResume() {
        Timber.v("onResume")
        super.onResume()
        val networkAvailable = NetworkUtils.isNetworkAvailable(this)
        homeViewModel.setIsNetworkAvailable(networkAvailable)
        if (!networkAvailable) {
            binding.apply {
                homeEmptyLl.visibility = View.GONE
                homeRoomContainer.removeAllViews()
                noInternetLL.visibility = View.VISIBLE
            }
        } else {
            checkPermissionsAndBluetooth(true)
        }
    }

    /**
     * Called only from checkPermissionsAndBluetooth when refresh is true. Rooms are loaded into
     * the connect view model before the home view model refreshes.
     */
    private fun loadAndRefresh() {
        connectViewModel.loadAllRooms()
        homeViewModel.refresh()
    }

    /**
     * Stops voice input, drops device connections and closes the sheet before the activity goes to
     * the background.
     */
    override fun onPause() {
        Timber.v("onPause")
        stopListening()
        connectViewModel.disconnectAllDevices()

        if (statusSheet.isVisible) {
            statusSheet.dismiss()
        }
        super.onPause()
    }

    /**
     * If the check fails, checkPermissionsAndBluetooth has already shown its dialog, so this
     * simply returns. Called both from room cards and from voice commands.
     */
    override fun applyScene(scene: Scene) {
        if (!checkPermissionsAndBluetooth()) {
            return
        }

        statusSheet.movementType = MovementType.ApplyScene(scene)
        if (!statusSheet.isVisible) {
            homeViewModel.onEvent(HomeUIEvent.ActivateSceneClick)
            statusSheet.show(supportFragmentManager, "status")
        }
    }

    /**
     * Same gate and shared sheet as applyScene, with the open movement for the given blinds.
     */
    override fun openBlinds(blinds: List<Blind>) {
        if (!checkPermissionsAndBluetooth()) {
            return
        }

        statusSheet.movementType = MovementType.OpenBlinds(blinds)
        if (!statusSheet.isVisible) {
            homeViewModel.onEvent(HomeUIEvent.RoomOpenClick)
            statusSheet.show(supportFragmentManager, "status")
        }
    }

    /**
     * Same gate and shared sheet as applyScene, with the close movement for the given blinds.
     */
    override fun closeBlinds(blinds: List<Blind>) {
        if (!checkPermissionsAndBluetooth()) {
            return
        }

        statusSheet.movementType = MovementType.CloseBlinds(blinds)
        if (!statusSheet.isVisible) {
            homeViewModel.onEvent(HomeUIEvent.RoomCloseClick)
            statusSheet.show(supportFragmentManager, "status")
        }
    }

    /**
     * The dialog is shown by the Compose content reacting to view model state, not opened here.
     */
    override fun showRoomNotSyncedDialog(room: Room) {
        homeViewModel.setRoomNotSyncedDialogVisibility(true, room)
    }

    override fun showRoomForceUpdateDialog(room: Room) {
        homeViewModel.setRoomForceUpdateDialogVisibility(true, room)
    }

    /**
     * The room travels as a Serializable extra under the key "RendaLioRoom".
     */
    override fun addSceneClick(room: Room) {
        homeViewModel.onEvent(HomeUIEvent.AddSceneClick)
        startActivity(
            Intent(this, SceneSetupActivity::class.java).apply {
                putExtra("RendaLioRoom", room as Serializable)
            })
    }

    /**
     * -1 is the value of PackageManager.PERMISSION_DENIED. When the permission is already granted,
     * listening starts at once; otherwise onRequestPermissionsResult starts it after a grant.
     */
    private fun checkSoundPermission() {
        if (-1 == ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                24128
            )
        } else {
            listenForCommands()
        }
    }

    /**
     * Checks scenes first, then rooms, then single blinds, and uses the first match in list order
     * by substring. For example, "living room open" matches a room named "Living Room" and builds
     * a scene that sets every blind in it to 0f on the TOP bar. Open or up maps to 0f, and close
     * or down maps to 1f. It returns true whenever applyScene was called, even if that call
     * stopped at the Bluetooth check.
     */
    fun findRoomSceneBlind(
        text: String,
        keywordBlinds: String,
        keywordBlind: String,
        keywordScene: String,
        keywordOpen: String,
        keywordClose: String,
        keywordUp: String,
        keywordDown: String
    ): Boolean {
        //look through scenes
        if (text.contains(keywordScene)) {
            // Scenes are searched only when the scene keyword is present. If no scene name
            // matches, the search falls through to rooms and blinds.
            val scene = homeViewModel
                .viewState.value?.scenes
                ?.find { text.contains(it.name.lowercase(Locale.ROOT)) }

            if (scene != null) {
                applyScene(scene)
                return true
            }
        }

        //look through rooms
        val matchedRoom: Room? = homeViewModel
            .viewState.value?.rooms
            ?.find { text.contains(it.name.lowercase(Locale.ROOT)) }

        // A matched room with no direction keyword falls through to the blind search.
        if (matchedRoom != null){
            if(text.contains(keywordOpen) || text.contains(keywordUp)) {
                val scene = Scene(name = getString(R.string.home_allUp) + "  " + matchedRoom.name)
                matchedRoom.blinds.forEach { blind ->
                    scene.blindScenes.add(BlindScenes(blind.id, macAddress = blind.mac, settings = arrayListOf(SceneSettings(0f, BarType.TOP))))
                }
                applyScene(scene)
                return true
            } else if(text.contains(keywordClose) || text.contains(keywordDown)) {
                val scene = Scene(name = getString(R.string.home_allDown) + "  " + matchedRoom.name)
                matchedRoom.blinds.forEach { blind ->
                    scene.blindScenes.add(BlindScenes(blind.id, macAddress = blind.mac, settings = arrayListOf(SceneSettings(1f, BarType.TOP))))
                }
                applyScene(scene)
                return true
            }
        }

        //look through blinds
        val matchedBlind: Blind? = homeViewModel
            .viewState.value?.blinds
            ?.find { text.contains(it.name.lowercase(Locale.ROOT)) }

        // A matched blind with no direction keyword reaches the final return false.
        if (matchedBlind != null) {
            if(text.contains(keywordOpen) || text.contains(keywordUp)) {
                val scene = Scene(name = getString(R.string.home_allUp) + " " + matchedBlind.name)
                scene.blindScenes.add(BlindScenes(matchedBlind.id, macAddress = matchedBlind.mac, settings = arrayListOf(SceneSettings(0f, BarType.TOP))))
                applyScene(scene)
                return true
            } else if(text.contains(keywordClose) || text.contains(keywordDown)) {
                val scene = Scene(name = getString(R.string.home_allDown) + " " + matchedBlind.name)
                scene.blindScenes.add(BlindScenes(matchedBlind.id, macAddress = matchedBlind.mac, settings = arrayListOf(SceneSettings(1f, BarType.TOP))))
                applyScene(scene)
                return true
            }
        } else {
            return false
        }

        return false
    }

    private fun stopListening() {
        dks.closeSpeechOperations()
    }

    private fun listenForCommands() {
        dks.startSpeechRecognition()
    }

    /**
     * Empty arrays, as from a cancelled request, are ignored. The request code is not checked, so
     * any result that grants RECORD_AUDIO starts listening. The return exits the whole function,
     * because forEachIndexed is inline.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions.size == 0 || grantResults.size == 0) return

        permissions.forEachIndexed { index, it ->
            if (Manifest.permission.RECORD_AUDIO == it) {
                if (PackageManager.PERMISSION_GRANTED == grantResults[index]) {
                    listenForCommands()
                    return
                }
            }
        }
    }

    /**
     * Returns true only when Bluetooth is enabled, requirePermission returns false, the adapter is
     * not off and an LE scanner exists. Only on that path does refresh reload rooms and check
     * blinds. Every other path shows the dialog and returns false. Because onResume calls this
     * each time, the dialog can reappear on every resume until the check passes.
     */
    private fun checkPermissionsAndBluetooth(refresh: Boolean = false): Boolean {
        if (BluetoothHelper().isBluetoothEnabled()) {
            if (!PermissionUtils().requirePermission(
                    this,
                    *getBluetoothPermissions().toTypedArray()
                )
            ) {
                if (BluetoothAdapter.getDefaultAdapter().state != BluetoothAdapter.STATE_OFF &&
                    BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner != null
                ) {
                    if (refresh) {
                        loadAndRefresh()
                        homeViewModel.checkBlinds()
                    }
                    return true
                }
            }
        }

        DotDialog(this)
            .setTitle(getString(R.string.permissions_androidLocation))
            .setMessage(getString(R.string.permissions_androidLocationReason))
            .setPositiveButton(getString(R.string.default_ok)) {
                it.dismiss()
                // Permanently denied permissions can only be changed in the app's system settings.
                // Otherwise PermissionActivity asks again, and its result arrives in
                // onActivityResult under BT_REQUEST_CODE.
                if (permissionsDeniedPermanently(getBluetoothPermissions(), this)) {
                    openAppSettings()
                } else {
                    startActivityForResult(
                            Intent(this, PermissionActivity::class.java),
                        BT_REQUEST_CODE
                    )
                }
            }
            .setOnDotCancelListener {
                // Cancelling closes the home screen, because its actions cannot work without
                // Bluetooth.
                it.dismiss()
                finish()
            }
            .show()

        return false
    }

    /**
     * Results with any other request code are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Timber.d("onActivityResult $requestCode, $resultCode, $data")
        if (requestCode == BT_REQUEST_CODE && !NetworkUtils.isNetworkAvailable(this)) {
            // Re-checks without refresh only when offline. Online, the check and room reload are
            // left to checkPermissionsAndBluetooth(true) in onResume, which runs after this returns.
            checkPermissionsAndBluetooth()
        }
    }
}
