/*
 * Shows one blind as a checkable row with icon, name, a type subtitle and a bottom line. On attach
 * it inflates the same item layout, adds it to its own parent, keeps references to its child views
 * and fills them from the current state. The blind, displayType and showSubTitle setters re-render
 * their parts at once when those references exist; before attach they only store values.
 * makeSubTitle builds the subtitle from a type name in preferences, with displayType taking
 * priority over the blind's own type. setEnabled uses the lateinit icon and titleTv, so it needs
 * the view to be attached first.
 */
package nl.rendalio.bliss.presentation.ui.widgets

import android.content.Context
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.rendalio.bliss.models.Blind
import nl.rendalio.bliss.models.BlindType
import nl.rendalio.bliss.presentation.R
import nl.rendalio.bliss.presentation.util.defaultNameWithDirection
import nl.rendalio.bliss.presentation.util.getIconForBlindType

class CheckedBlindView : ConstraintLayout, Checkable {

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

    private var root: View? = null
    private lateinit var icon: ImageView
    private lateinit var titleTv: TextView
    private lateinit var bottomLineView: View
    /**
     * Read only at attach, so calling shouldShowBottomLine afterwards does not change the shown
     * line.
     */
    private var shouldShowBottomLine: Boolean = true

    private var subTitleTv: TextView? = null
    private var checkBox: ImageView? = null

    /**
     * After attach, setting a blind updates title and icon at once; the subtitle is recomputed
     * either way.
     */
    var blind: Blind? = null
        set(value) {
            field = value
            // Before attach root is null and the title and icon are filled in at attach instead.
            root?.findViewById<TextView>(R.id.typeTitleTv)?.text = field?.name
            // icon is lateinit and assigned only at attach, so this check skips the icon update
            // before attach.
            if (::icon.isInitialized) field?.let {
                icon.setImageResource(it.type.getIconForBlindType())
                icon.imageTintList = ContextThemeWrapper(context, theme)
                    .getColorStateList(R.color.selector_secondary)
            }
            makeSubTitle()
        }

    var displayType: BlindType? = null
        set(value) {
            field = value
            makeSubTitle()
        }

    /**
     * Style used to wrap the context when resolving the icon and checkbox tint selectors; it must
     * be set before attach, or before assigning blind, to take effect.
     */
    var theme = R.style.RendaLioLight

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val inflater = (parent as ViewGroup).context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater

        // The item layout is inflated and added to the parent, next to this view
        val view = inflater.inflate(R.layout.item_bliss_type, parent as ViewGroup, false)

        root = view.findViewById(R.id.typeRootCl)
        icon = view.findViewById(R.id.typeIv)
        titleTv = view.findViewById(R.id.typeTitleTv)
        subTitleTv = view.findViewById(R.id.typeSubTitleTv)
        bottomLineView = view.findViewById(R.id.bottomLineView)
        bottomLineView.visibility =
            if (shouldShowBottomLine) View.VISIBLE else View.INVISIBLE
        checkBox = view.findViewById(R.id.typeCb)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Dark text selectors are used only when the stored "theme" int equals the DarkTheme style
        // id; a missing value reads as 0 and gives light text.
        val dark = preferences.getInt("theme", 0) ==
                R.style.DarkTheme

        blind?.let {
            icon.setImageResource(it.type.getIconForBlindType())
            titleTv.text = it.name
            icon.imageTintList = ContextThemeWrapper(context, theme)
                .getColorStateList(
                    R.color.selector_secondary
                )
        }

        val textColorList =
            if (dark) context.getColorStateList(R.color.selector_text_dark)
            else context.getColorStateList(R.color.selector_text_light)
        titleTv.setTextColor(textColorList)
        subTitleTv?.setTextColor(textColorList)

        // Run again here because calls made before attach had no subtitle view to write to.
        makeSubTitle()

        checkBox?.imageTintList = ContextThemeWrapper(context, theme)
            .getColorStateList(
                R.color.selector_primary
            )

        checkBox?.setImageResource(
            if (checked) R.drawable.ic_checkbox_checked
            else R.drawable.ic_checkbox_unchecked
        )

        root?.isClickable = true
        root?.setOnClickListener {
            callOnClick()
        }

        (parent as ViewGroup).addView(view)
    }

    /**
     * Example: a blind whose type differs from a set displayType shows displayType's stored name;
     * with displayType null it shows the blind's type name. With both null the text is left as is
     * and only the visibility is updated.
     */
    private fun makeSubTitle() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        var nameName = blind?.let {
            sharedPreferences.getString(
                it.type.value,
                it.type.defaultNameWithDirection(context)
            )
        }

        // Overwrites the blind-based name, so displayType wins when both are set.
        displayType?.let {
            nameName = sharedPreferences.getString(
                it.value,
                it.defaultNameWithDirection(context)
            )
        }

        nameName?.let {
            subTitleTv?.text = it
        }
        subTitleTv?.visibility =
            if (showSubTitle) View.VISIBLE else View.GONE
    }

    /**
     * The setter reruns makeSubTitle, so the visibility changes right away once attached.
     */
    var showSubTitle = true
        set(value) {
            field = value
            makeSubTitle()
        }

    fun shouldShowBottomLine(show: Boolean) {
        shouldShowBottomLine = show
    }

    private var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        checkBox?.setImageResource(
            if (checked) R.drawable.ic_checkbox_checked
            else R.drawable.ic_checkbox_unchecked
        )
    }

    override fun toggle() {
        // Goes through setChecked, so the checkbox drawable follows the new state.
        isChecked = !isChecked
    }

    /**
     * super is not called, so only the inflated child views change state and their selector colors
     * follow; this view's own isEnabled stays as it was.
     */
    override fun setEnabled(enabled: Boolean) {
        root?.isEnabled = enabled
        icon.isEnabled = enabled
        titleTv.isEnabled = enabled
        subTitleTv?.isEnabled = enabled
        checkBox?.isEnabled = enabled
    }
}
