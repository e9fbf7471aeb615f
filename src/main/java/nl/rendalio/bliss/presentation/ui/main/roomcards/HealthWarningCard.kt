/*
 * Builds the card's row in code inside a FrameLayout: a yellow warning icon, the status title and
 * a close button, with both click actions left for the caller to attach.
 */
package nl.rendalio.bliss.presentation.ui.main.roomcards

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import nl.rendalio.bliss.presentation.R

/**
 * The card above the rooms that asks to check the blinds' batteries: tapping it checks, its close
 * button puts it away.
 */
class HealthWarningCard(context: Context) : FrameLayout(context) {

    /**
     * A field rather than a local, so setClose can reach the button after init has placed it in
     * the row.
     */
    private val closeBtn = ImageButton(context).apply { setImageResource(R.drawable.ic_close) }

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.margin_sm)
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ImageView(context).apply { setImageResource(R.drawable.ic_warning_yellow) })
            addView(TextView(context).apply {
                text = context.getString(R.string.status_title)
                setPadding(padding, 0, padding, 0)
            }, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(closeBtn)
        })
    }

    fun setCheck(onCheck: () -> Unit) = setOnClickListener { onCheck() }

    /**
     * The button handles its own clicks, so tapping it runs only onClose and not the card's
     * onCheck.
     */
    fun setClose(onClose: () -> Unit) = closeBtn.setOnClickListener { onClose() }
}
