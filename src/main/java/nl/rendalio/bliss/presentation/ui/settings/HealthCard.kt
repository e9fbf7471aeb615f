/*
 * Draws one room card: a title, a blind count, a connect button and one row per blind showing a
 * battery icon and text. Setting room fills the header and rebuilds the rows, setting blinds
 * rebuilds only the rows, and setting connect attaches the click handler. Each constructor
 * inflates the binding and then calls init, which caches the child views. These views must exist
 * before any property setter runs, or the lateinit fields throw.
 */
package nl.rendalio.bliss.presentation.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.Room
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.databinding.CardHealthRoomBinding
import nl.rendalio.bliss.presentation.util.isOutdated
import timber.log.Timber

/**
 * Used to show a health card element inside [BlindStatusActivity]
 */
class HealthCard : FrameLayout {

    /**
     * Assigned in init from the binding; the setters below use these fields directly.
     */
    lateinit var connectBtn: Button
    lateinit var blindCountTv: TextView
    lateinit var titleTv: TextView
    lateinit var blindsLl: LinearLayout

    var room: Room? = null
        set(value) {
            field = value
            value?.let {
                titleTv.text = it.name
                // More than one blind uses the plural text with {count} replaced, so 3 blinds
                // gives "3"; one or zero blinds get the singular text.
                blindCountTv.text = if (it.blinds.size > 1) {
                    context.getString(R.string.home_blindsMultiple)
                        .replace("{count}", it.blinds.size.toString())
                } else {
                    context.getString(R.string.home_blindsSingular)
                }
                // This reattaches whatever connect holds now, which is still null when room is set
                // before connect.
                connectBtn.setOnClickListener(connect)
                makeBlindViews()
            } ?: run {
                // Clearing a room resets the header and drops all blind rows.
                titleTv.text = "No Name"
                blindCountTv.text = ""
                blindsLl.removeAllViews()
            }
            invalidate()
        }

    /**
     * Kept apart from room.blinds; rows always come from this list, so they stay empty until it is
     * set.
     */
    var blinds: List<Blind>? = null
        set(value) {
            field = value
            makeBlindViews()
        }

    var connect: View.OnClickListener? = null
        set(value) {
            field = value
            connectBtn.setOnClickListener(value)
        }

    constructor(context: Context) : super(context) {
        binding = CardHealthRoomBinding.inflate(LayoutInflater.from(context), this, true)
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CardHealthRoomBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        binding = CardHealthRoomBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs)
    }

    /**
     * Declared without an initializer; each constructor assigns it before calling init.
     */
    private val binding: CardHealthRoomBinding

    private fun init(attrs: AttributeSet?) {
        titleTv = binding.healthTitleTv
        connectBtn = binding.healthConnectBtn
        blindCountTv = binding.healthCountTv
        blindsLl = binding.healthBlindsLl

        requestLayout()

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        requestLayout()
    }

    /**
     * An outdated blind gets the unknown icon before its status is read. Otherwise status 0, 1 and
     * 2 map to the full, charge and empty icons, and any other value maps to unknown.
     */
    private fun batteryIcon(blind: Blind): Int {
        val outdated = blind.isOutdated(30)
        if (outdated)
            return R.drawable.ic_bat_unknown
        Timber.d("The blind we want to check battery on: $blind has ${blind.batteryStatus} battery left: Icon")
        return when(blind.batteryStatus) {
            0 -> R.drawable.ic_bat_full
            1 -> R.drawable.ic_bat_charge
            2 -> R.drawable.ic_bat_empty
            else -> R.drawable.ic_bat_unknown
        }
}

    /**
     * Follows the same rule as batteryIcon, except that status 1 maps to the low-battery text.
     */
    private fun batteryText(blind: Blind): String {
        val outdated = blind.isOutdated(30)
        if (outdated)
            return context.getString(R.string.status_batteryUnknown)
        Timber.d("The blind we want to check battery on: $blind has ${blind.batteryStatus} battery left: text")
                return when(blind.batteryStatus) {
            0 -> context.getString(R.string.status_batteryFull)
            1 -> context.getString(R.string.status_batteryLow)
            2 -> context.getString(R.string.status_batteryEmpty)
            else -> context.getString(R.string.status_batteryUnknown)
        }
    }

    /**
     * Removes old rows first so that calling this from both the room and blinds setters never
     * stacks duplicates.
     */
    private fun makeBlindViews() {
        blindsLl.removeAllViews()
        blinds?.forEach {

            // Inflated with attachToRoot false, so the row takes blindsLl's layout params and is
            // attached once by addView below.
            val blindView = LayoutInflater.from(context)
                .inflate(R.layout.item_health_device, blindsLl, false)
            blindView.findViewById<ImageView>(R.id.healthBlindIv)
                ?.setImageResource(batteryIcon(it))
            blindView.findViewById<TextView>(R.id.healthBlindNameTv)?.text = it.name
            blindView.findViewById<TextView>(R.id.healthBlindBatTv)?.text = batteryText(it)

            blindsLl.addView(blindView)
        }
        blindsLl.requestLayout()
    }

}
