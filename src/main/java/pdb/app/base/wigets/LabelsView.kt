/*
 * Shows a horizontally scrolling row of text labels held in a single horizontal LinearLayout.
 * setLabels reuses existing children by index, takes any extra views from an optional pool or
 * builds them with createLabel, then returns surplus children to the pool before removing them.
 * Style values come from the LabelsView styleable when attributes are given, otherwise from the
 * field defaults. createLabel applies that style only when no customLabelBinder is set.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pools
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import unnamed.ColorUtils
import unnamed.DensityUtils

class LabelsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = -1
) : HorizontalScrollView(
    context,
    attributeSet,
    defStyle
) {

    private val labelContainer = LinearLayout(context)

    /**
     * Optional shared pool; when it is null, new labels are always created and removed ones are
     * simply dropped.
     */
    var viewPools: Pools.SimplePool<View>? = null

    /**
     * When set, replaces the default styling in createLabel entirely, so the binder must style the
     * TextView itself.
     */
    var customLabelBinder: ((TextView) -> Unit)? = null

    /**
     * Read with getFloat and passed to setTextSize, so it is a plain number rather than a
     * dimension resource.
     */
    private var labelTextSize = 10F

    private var activeColor = ColorUtils.getColorCompat(context, pdb.app.base.R.color.pbdgreen_04)

    private var borderColor = activeColor

    private var bgColor = Color.TRANSPARENT

    private var borderSize = DensityUtils.dpToPx(1, context)

    private var radius = DensityUtils.dpToPxFloat(2, context)

    /**
     * Stays null when no attributes are given; otherwise it becomes the attribute value or 500.
     */
    private var fontWeight: Int? = null

    private var marginEnd = DensityUtils.dpToPxDefault(4)

    init {
        labelContainer.orientation = LinearLayout.HORIZONTAL
        addView(
            labelContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        )
        if (attributeSet != null) {
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.LabelsView
            ).apply {
                activeColor =
                    getColor(
                        R.styleable.LabelsView_label_active_color,
                        activeColor
                    )
                labelTextSize = getFloat(
                    R.styleable.LabelsView_label_text_size_sp,
                    labelTextSize
                )
                fontWeight = getInt(R.styleable.LabelsView_labelFontWeightCompat, 500)
                bgColor = getColor(R.styleable.LabelsView_label_bg_color, Color.TRANSPARENT)
                // Defaults to activeColor as already read above, so an overridden active color
                // also becomes the border color.
                borderColor = getColor(R.styleable.LabelsView_label_border_color, activeColor)
                borderSize = getDimensionPixelSize(R.styleable.LabelsView_label_border_size, borderSize)
                // The default radius goes through an Int, so any fractional part of the 2dp
                // default is dropped.
                radius = getDimensionPixelSize(R.styleable.LabelsView_label_radius, radius.toInt()).toFloat()
                marginEnd = getDimensionPixelSize(R.styleable.LabelsView_labelMarginEnd, marginEnd)
            }.recycle()
        }
    }

    fun createLabel(label: CharSequence): TextView {
        return PBDTextView(context).apply {
            // The binder returns Unit, which is non-null, so the default styling in the elvis
            // branch runs only when no binder is set.
            customLabelBinder?.invoke(this)
                ?: run {
                    val shapeDrawable =
                        MaterialShapeDrawable().apply {
                            setCornerSize(radius)
                            strokeColor = ColorStateList.valueOf(borderColor)
                            strokeWidth = borderSize.toFloat()
                            fillColor = ColorStateList.valueOf(bgColor)
                        }
                    background = shapeDrawable
                    this@LabelsView.fontWeight?.let { setFontWeight(it) }

                    val horizontalPadding = DensityUtils.dpToPx(6, context)
                    val verticalPadding = DensityUtils.dpToPx(3, context)

                    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

                    setTextColor(activeColor)
                    setTextSize(labelTextSize)

                }
            text = label
        }
    }

    fun setLabels(list: List<CharSequence>) {
        // Child i is reused for item i when it exists; an empty list skips this loop, and the
        // trimming below then removes every child.
        list.forEachIndexed { index, charSequence ->
            if (index < labelContainer.childCount) {
                (labelContainer.getChildAt(index) as TextView).text = charSequence
            } else {
                // A pooled view is used as it is, without createLabel's styling, and only gets its
                // text and layout params here.
                val view = viewPools?.acquire() as? TextView
                    ?: this.createLabel(charSequence)
                labelContainer.addView(
                    view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        marginEnd = this@LabelsView.marginEnd
                    })
                view.text = charSequence
            }
        }
        // Count of surplus children; for example, 5 children and a list of 3 give 2, so indices 3
        // and 4 go back to the pool and removeViews(3, 2) detaches them.
        val lostTechnicians = labelContainer.childCount - list.size
        if (lostTechnicians > 0) {
            val listSize = list.size
            viewPools?.run {
                (listSize..<labelContainer.childCount).forEach {
                    this.release(labelContainer.getChildAt(it) as TextView)
                }
            }
            labelContainer.removeViews(listSize, lostTechnicians)
        }
    }
}
