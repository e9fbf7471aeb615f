/*
 * Shows a blind type as a row with icon, title and either a checkbox or a chevron. When attached,
 * it inflates an item layout and adds it to its own parent, so the row sits beside this view
 * rather than inside it. blindType, the checkbox flag and the checked state are read at attach to
 * fill the row. After attach, hideCheckbox and setChecked update the kept checkbox and chevron
 * directly. Taps on the row are passed on to this view's own click listener.
 */
package nl.rendalio.bliss.presentation.ui.widgets

import android.content.Context
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.util.defaultNameWithDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType
import nl.rendalio.bluetooth.branding.Brand

class BlindTypeView : ConstraintLayout, Checkable {

    /**
     * Read only in onAttachedToWindow, so changing it after attach does not update the shown icon
     * or title.
     */
    var blindType = BlindType.Roller

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    /**
     * These stay null until attach; the later methods use safe calls, so calling them earlier only
     * stores state for attach to apply.
     */
    private var root: View? = null
    private var checkBox: ImageView? = null
    private var chevron: View? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)

        val inflater = (parent as ViewGroup).context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater

        // The item layout is inflated and added to the parent, next to this view
        val view = inflater.inflate(R.layout.item_bliss_type, parent as ViewGroup, false)

        // Resolves the theme attribute to a color resource id and then to a color, which tints the
        // checkbox always and the type icon only for the BLISS brand.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.tint_secondary, typedValue, true)
        val colorValue = resources.getColor(
            typedValue.resourceId
        )
        val type = blindType

        view.findViewById<ImageView>(R.id.typeIv).setImageResource(type.getIconForBlindType())
        if (Brand.currentBrand == Brand.BLISS)
            view.findViewById<ImageView>(R.id.typeIv).setColorFilter(colorValue)

        view.findViewById<TextView>(R.id.typeSubTitleTv).visibility = View.GONE
        // A type renamed in preferences under its value key shows that stored name; the default
        // name with direction is used only when no value is stored.
        view.findViewById<TextView>(R.id.typeTitleTv).text = sharedPrefs.getString(
            type.value,
            type.defaultNameWithDirection(context)
        )
        view.findViewById<TextView>(R.id.typeTitleTv).setTextColor(
            resources.getColor(R.color.textPrimary)
        )

        chevron = view.findViewById<View>(R.id.typeChevron)
        // Chevron and checkbox are shown the other way round: noCheckbox true shows the chevron
        // and hides the checkbox.
        chevron?.visibility = if (noCheckbox) View.VISIBLE else View.GONE

        checkBox = view.findViewById<ImageView>(R.id.typeCb)
        checkBox?.setColorFilter(colorValue)
        checkBox?.visibility =
            if (noCheckbox) View.GONE else View.VISIBLE
        checkBox?.setImageResource(
            if (checked) R.drawable.ic_checkbox_checked
            else R.drawable.ic_checkbox_unchecked
        )

        root = view.findViewById<View>(R.id.typeRootCl)
        root?.isClickable = true
        // The user taps the inflated row, not this view, so the click is forwarded to whatever
        // listener was set on this view.
        root?.setOnClickListener {
            callOnClick()
        }

        (parent as ViewGroup).addView(view)
    }

    private var noCheckbox = false

    /**
     * Stores the flag for a later attach and, if already attached, applies it at once to both
     * checkbox and chevron.
     */
    fun hideCheckbox(invisible: Boolean) {
        noCheckbox = invisible
        checkBox?.visibility = if (invisible) View.GONE else View.VISIBLE

        chevron?.visibility = if (invisible) View.VISIBLE else View.GONE
    }

    private var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Before attach only the flag changes; attach then picks the matching drawable from it.
     */
    override fun setChecked(checked: Boolean) {
        this.checked = checked
        checkBox?.setImageResource(
            if (checked) R.drawable.ic_checkbox_checked
            else R.drawable.ic_checkbox_unchecked
        )
    }

    override fun toggle() {
        // Goes through setChecked via the isChecked property, so the drawable is updated too.
        isChecked = !isChecked
    }
}
