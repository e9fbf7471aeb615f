/*
 * Lists a room's blinds as check boxes, in their sorted order, and starts manual control for the
 * ticked ones. Each box carries its Blind in its tag, so Done rebuilds the selection from the
 * boxes alone, with no separate list to keep in step.
 */
package nl.rendalio.bliss.presentation.ui.control

import android.os.Bundle
import android.widget.CheckBox
import androidx.core.view.isVisible
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.databinding.ActivityPreselectBlindsBinding
import nl.rendalio.bliss.presentation.ui.base.BaseActivity

/**
 * Picks which blinds of a room (extra "RendaLioRoom") manual control moves together; all are
 * chosen at first. Done opens RoomControlActivity with the chosen ones.
 */
class PreselectControlTypeActivity : BaseActivity() {

    private lateinit var binding: ActivityPreselectBlindsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPreselectBlindsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // finish() returns Unit, so this ends onCreate when the extra is missing or is not a Room.
        val room = intent.getSerializableExtra("RendaLioRoom") as? Room ?: return finish()

        binding.roomBlindsTb.apply {
            toolbarTitle.text = room.name
            navigationIcon.setOnClickListener { finish() }
            cancelBtn.isVisible = false
            navigationDoneBtn.isVisible = false
        }
        val boxes = room.blinds.sorted().map { blind ->
            CheckBox(this).apply {
                text = blind.name
                isChecked = true
                tag = blind
                binding.preBlindLl.addView(this)
            }
        }
        binding.preBlindDoneBtn.setOnClickListener {
            val chosen = boxes.filter { it.isChecked }.map { it.tag as Blind }
            // With nothing ticked the click does nothing. This screen stays open after starting
            // control, so going back returns here.
            if (chosen.isNotEmpty()) startActivity(RoomControlActivity.newIntentMultiBlinds(chosen, this))
        }
    }
}
