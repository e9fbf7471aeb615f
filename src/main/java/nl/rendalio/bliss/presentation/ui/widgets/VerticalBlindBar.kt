package nl.rendalio.bliss.presentation.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The slider of the manual control screen: where the blind's bar stands, from 0 (open) to 1
 * (closed). onPositionChanged gets the position the user lets go at.
 */
class VerticalBlindBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    var onPositionChanged: ((Float) -> Unit)? = null

    var position: Float
        get() = progress / STEPS.toFloat()
        set(value) {
            progress = (value.coerceIn(0f, 1f) * STEPS).toInt()
        }

    init {
        max = STEPS
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                onPositionChanged?.invoke(position)
            }
        })
    }

    private companion object {
        const val STEPS = 100
    }
}
