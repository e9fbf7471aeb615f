package nl.rendalio.bliss.presentation.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A scene tile of a room card: the scene's image with its name and blind count below. With
 * constrainVertical the tile is as tall as it is wide.
 */
class SquareSceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val titleTv = TextView(context)
    private val subTitleTv = TextView(context)

    var title: String
        get() = titleTv.text.toString()
        set(value) { titleTv.text = value }

    var subTitle: String
        get() = subTitleTv.text.toString()
        set(value) { subTitleTv.text = value }

    var constrainVertical = false
        set(value) {
            field = value
            requestLayout()
        }

    init {
        orientation = VERTICAL
        isClickable = true
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(titleTv)
        addView(subTitleTv)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (constrainVertical) super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
