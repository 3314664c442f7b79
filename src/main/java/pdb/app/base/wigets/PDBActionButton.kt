/*
 * Builds a ConstraintLayout button from a text label and an arrow image packed side by side.
 * Styled attributes set the text, a shared tint colour, the arrow drawable, the icon size and
 * visibility, the text size and weight, and the corner radius. The label is added first with a
 * constraint to the arrow's id. The arrow is added only after the attributes are read, because its
 * size comes from them. setLoading and setActionEnabled change clickability, enabled state and
 * alpha at run time.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import pdb.app.base.R

import unnamed.DensityUtils
import unnamed.applyRoundOutline

class PDBActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Fixed ids let each child's constraints refer to the other.
     */
    val textView = PBDTextView(context).apply {
        id = R.id.tvAction
    }

    val arrowView = ImageView(context).apply {
        id = R.id.ivArrow
    }

    init {
        // Only the horizontal padding is set to 16dp. Vertical padding stays as inflated.
        setPadding(
            DensityUtils.dpInt(16, context),
            paddingTop,
            DensityUtils.dpInt(16, context),
            paddingBottom,
        )

        addView(
            textView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).apply {
                // 0 is the parent id, so the label is centred vertically. The packed chain with
                // the arrow keeps the pair together, and constrainedWidth lets long text shrink
                // instead of pushing the arrow out.
                topToTop = 0
                bottomToBottom = 0
                startToStart = 0
                endToStart = arrowView.id
                constrainedWidth = true
                horizontalChainStyle = LayoutParams.CHAIN_PACKED
            }
        )

        // The back icon is turned 180 degrees to point forward.
        arrowView.rotation = 180f
        arrowView.setImageResource(R.drawable.ic_back)

        // Defaults when no attributes are given: 8dp radius, a 24dp icon that is shown, and 17sp
        // bold text.
        var bgRadius = DensityUtils.dpInt(8, context)
        var iconSize = DensityUtils.dpFloat(24, context).toInt()
        var iconShow = true
        var textSize = 17f
        var textBold = true

        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.PDBActionButton).run {
                textView.text = getText(R.styleable.PDBActionButton_action_text)
                // One colour, white by default, tints both the arrow and the text.
                val color = ColorStateList.valueOf(
                    getColor(R.styleable.PDBActionButton_action_enable_color, Color.WHITE)
                )
                getDrawable(R.styleable.PDBActionButton_action_arrow_icon)?.also {
                    arrowView.setImageDrawable(it)
                }
                textBold = getBoolean(R.styleable.PDBActionButton_action_text_bold, true)
                bgRadius = getDimensionPixelSize(R.styleable.PDBActionButton_action_bg_radius, bgRadius)
                arrowView.imageTintList = color
                textView.setTextColor(color)
                iconSize = getDimensionPixelSize(R.styleable.PDBActionButton_action_icon_size, iconSize)
                iconShow = getBoolean(R.styleable.PDBActionButton_action_need_icon, true)
                // Read as a plain float and passed to setTextSize(float), which treats it as sp.
                textSize = getFloat(R.styleable.PDBActionButton_action_text_size, 17f)
                recycle()
            }

        }

        addView(
            arrowView,
            LayoutParams(
                iconSize,
                iconSize
            ).apply {
                topToTop = 0
                bottomToBottom = 0
                startToEnd = textView.id
                endToEnd = 0
            }
        )

        arrowView.isVisible = iconShow
        if (textBold) textView.setTypeface(Typeface.DEFAULT_BOLD)
        textView.setTextSize(textSize)
        applyRoundOutline(bgRadius)
    }

    /** While loading the button takes no taps and its arrow is hidden. */
    fun setLoading(loading: Boolean) {
        // An alpha of 0 hides the arrow but keeps its space, so the label does not move.
        isClickable = !loading
        arrowView.alpha = if (loading) 0f else 1f
    }

    /**
     * A disabled button is drawn at 30% opacity.
     */
    fun setActionEnabled(enable: Boolean) {
        isEnabled = enable
        alpha = if (enable) 1f else 0.3f
    }

}
