/*
 * Shows the blinds of one room in a settings screen and lets the user open the tilt flow for a
 * blind or scan a QR code to add one. Each time the activity resumes, it reads a Room from the
 * intent and asks RoomViewModel to load it by id. The view state observer then sets the title and
 * rebuilds the list, one inflated row per blind, and each row opens TiltActivity. The add button
 * stays hidden until the first state that holds a room arrives.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.integration.android.IntentIntegrator
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.ActivitySettingsRoomblindsBinding
import nl.rendalio.bliss.presentation.extensions.lifecycleAwareLazy
import nl.rendalio.bliss.presentation.ui.base.BaseActivity
import nl.rendalio.bliss.presentation.ui.settings.RoomViewModel
import nl.rendalio.bliss.presentation.ui.setup.gen2.SetupBlindActivityCompose
import nl.rendalio.bliss.presentation.util.defaultNameWithDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType

class RoomBlindsActivity : BaseActivity() {
    /**
     * Assigned in onCreate before anything reads it.
     */
    lateinit var binding: ActivitySettingsRoomblindsBinding
    /**
     * Created on first access through the activity's viewModelFactory, so the first use in
     * onCreate builds it.
     */
    private val settingsViewModel: RoomViewModel by lifecycleAwareLazy(this) {
        ViewModelProvider(this, viewModelFactory)[RoomViewModel::class.java]
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsRoomblindsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.apply {
            roomBlindsTb.apply {
                toolbarTitle.text = getString(R.string.settings_blindsTitle)
                navigationIcon.setOnClickListener {
                    finish()
                }
            }
            // Tells the view model first, then starts a zxing scan limited to QR codes, shown in
            // SetupBlindActivityCompose.
            roomBlindsAddFab.setOnClickListener {

                settingsViewModel.roomBlindsAddBtnClick()
                val intentIntegrator = IntentIntegrator(this@RoomBlindsActivity)
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                intentIntegrator.setCaptureActivity(SetupBlindActivityCompose::class.java)
                intentIntegrator.initiateScan()
            }
            // Made visible again at the end of the observer, once a state with a room has been
            // drawn.
            roomBlindsAddFab.visibility = View.GONE

            settingsViewModel.viewState.observe(this@RoomBlindsActivity) { state ->
                state ?: return@observe
                // The first state holds no room yet: the list is drawn once the room has loaded.
                state.editRoom ?: return@observe
                state.editRoom?.let {
                    roomBlindsTitle.text = it.name
                }
                // Rows are rebuilt from scratch on every emission, so a repeated state (for
                // example after onResume reloads the room) does not stack duplicate rows.
                roomBlindsLl.removeAllViews()
                state.roomBlinds.forEachIndexed { i, blind ->
                    val tv = LayoutInflater.from(this@RoomBlindsActivity).inflate(
                        R.layout.item_known_device, roomBlindsLl, false
                    ).apply {
                        findViewById<ImageView>(R.id.knownIv).setImageResource(
                            blind.type.getIconForBlindType()
                        )
                        findViewById<TextView>(R.id.knownNameTv).text = blind.name

                        // A label stored in prefMan under the blind type's value wins; otherwise
                        // the type's default name with direction is shown.
                        findViewById<TextView>(R.id.knownBlindTv).text = prefMan.getString(
                            blind.type.value,
                            blind.type.defaultNameWithDirection(this@RoomBlindsActivity)
                        )
                    }
                    // The row passes the blind and the room name to TiltActivity; a room without a
                    // name is passed as an empty string.
                    tv?.setOnClickListener {
                        startActivity(
                            TiltActivity.newTiltActivityOpen(
                                blind,
                                state.editRoom?.name.orEmpty(),
                                this@RoomBlindsActivity
                            )
                        )
                    }
                    // With three blinds, only index 2 (size 3 minus 1) loses its divider.
                    if (i == state.roomBlinds.size - 1) { // this is the last item. Remove divider
                        tv.findViewById<View>(R.id.knowBlindDivider).visibility = View.GONE
                    }
                    binding.roomBlindsLl.addView(tv)
                }
                binding.roomBlindsAddFab.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs on every return to the foreground, so the room is reloaded each time. If the extra is
     * missing or is not a Room, the activity finishes instead.
     */
    override fun onResume() {
        super.onResume()
        // the room to edit is passed as intent extra
        when (val room = intent.getSerializableExtra("RendaLioRoom") ?: finish()) {
            is Room -> settingsViewModel.editRoom(room.id)
            else -> finish()
        }
    }
}
