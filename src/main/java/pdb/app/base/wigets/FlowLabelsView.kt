/*
 * Lays out string labels or arbitrary views in a flow arrangement, reusing existing children by
 * position and adding or removing only the difference. Label styling comes from LabelsView XML
 * attributes laid over code defaults, and createLabel applies it to each new PBDTextView label.
 * setLabels binds strings and sends taps through one shared listener to labelClickListener, while
 * updateCustomLabels binds any data type through a creator and binder the caller supplies. When
 * viewPools is set, removed children are released into it and new children are taken from it
 * first.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Pools
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import pdb.app.base.R.styleable
import unnamed.colorValOf
import unnamed.dpToPixelSize
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.systemDpToPx

/**
 * 流式排列的文本标签，点击标签时回调该标签的文本.
 */
class FlowLabelsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FlowLayoutX(context, attrs, defStyleAttr) {

    /**
     * 默认选中的颜色
     */
    var activeColor = context.colorValOf(R.color.pbdgreen_06)

    var textSize = 10f

    /**
     * A fill color of 0 gives labels a transparent background.
     */
    var bgColor = 0

    /**
     * 默认与选中的颜色相同
     */
    var borderColor = activeColor

    var borderSize = 0.5.dpToPixelSize(context)

    var radius = 4.dpToPxFloat(context)

    var padVertical = 2.dpToPx(context)
    var padHorizontal = 4.dpToPx(context)

    /**
     * Applied only when positive; 0 keeps the text view's default weight.
     */
    private var fontWeight = 0

    private var labelSpacing = 4.systemDpToPx()

    var labelClickListener: ((String) -> Unit)? = null

    /**
     * An optional pool; children are released into it as TextView in both update methods.
     */
    var viewPools: Pools.SimplePool<TextView>? = null

    init {

        // Attributes are read only when the view is inflated from XML with attributes, so
        // construction from code keeps the defaults.
        attrs?.let {
            val attrArray = context.obtainStyledAttributes(attrs, styleable.LabelsView)

            activeColor = attrArray.getColor(
                styleable.LabelsView_label_active_color, activeColor
            )

            textSize = attrArray.getFloat(
                styleable.LabelsView_label_text_size_sp, textSize
            )

            bgColor = attrArray.getColor(styleable.LabelsView_label_bg_color, 0)

            // The border falls back to activeColor as just read from XML, not to the initial
            // default.
            borderColor = attrArray.getColor(
                styleable.LabelsView_label_border_color,
                /*如果没有设置边框颜色 取选中颜色*/activeColor
            )

            borderSize = attrArray.getDimensionPixelSize(
                styleable.LabelsView_label_border_size, borderSize
            )

            // Read as whole pixels, so a fractional default radius is truncated, for example
            // 5.32px becomes 5.
            radius = attrArray.getDimensionPixelSize(
                styleable.LabelsView_label_radius, radius.toInt()
            ).toFloat()


            attrArray.getInt(
                styleable.LabelsView_labelFontWeightCompat,
                0
            ).let {
                fontWeight = it
            }


            padVertical = attrArray.getDimensionPixelSize(
                styleable.LabelsView_labelPaddingVertical,
                padVertical
            )

            padHorizontal = attrArray.getDimensionPixelSize(
                styleable.LabelsView_labelPaddingHorizontal,
                padHorizontal
            )

            labelSpacing = attrArray.getDimensionPixelSize(
                styleable.LabelsView_labelMarginEnd, labelSpacing
            )

            attrArray.recycle()
        }

        setItemSpacing(labelSpacing)
    }

    /**
     * Inside the also block, setFontWeight resolves to the label text view, not to the drawable.
     */
    fun createLabel(label: String): TextView = PBDTextView(context).apply {
        background = MaterialShapeDrawable().also {
            it.setCornerSize(radius)
            if (0 < this@FlowLabelsView.fontWeight) {
                setFontWeight(this@FlowLabelsView.fontWeight)
            }
            it.strokeColor = ColorStateList.valueOf(borderColor)
            it.strokeWidth = borderSize.toFloat()
            it.fillColor = ColorStateList.valueOf(bgColor)
        }
        setPadding(padHorizontal, padVertical, padHorizontal, padVertical)
        setTextColor(activeColor)
        this.text = label
        this.textSize = this@FlowLabelsView.textSize
    }

    /**
     * One listener is shared by every label, and it reads the clicked view's current text, so
     * reused labels report their latest text.
     */
    private val itemClickListener = OnClickListener {
        (it as TextView).let { label ->
            labelClickListener?.invoke(label.text.toString())
        }
    }

    /**
     * Child i is bound to labels[i]. Existing children are cast to V unchecked, so every child
     * must be of the type viewCreator produces.
     */
    fun <T, V : View> updateCustomLabels(
        labels: List<T>,
        viewCreator: (context: Context) -> V,
        binder: (view: V, data: T) -> Unit
    ) {

        var labelIndex = 0
        for (labelData in labels) {
            val label: V

            if (labelIndex < childCount) {
                // 使用已有的 View
                @Suppress("UNCHECKED_CAST")
                label = getChildAt(labelIndex) as V
            } else {
                // 需要新的 View
                @Suppress("UNCHECKED_CAST")
                label = (viewPools?.acquire() ?: viewCreator(context)) as V
                // New custom children get a fixed 4dp end margin through LinearLayout params,
                // independent of labelSpacing.
                addView(label, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = 4.dpToPx(context)
                })
            }

            binder(label, labelData)

            labelIndex++
        }

        // For example, 5 children and 3 labels give detCount 2, so children 3 and 4 go to the pool
        // and are then removed; zero or a negative count removes nothing.
        val detCount = childCount - labels.size

        if (detCount > 0) {

            val labelSize = labels.size

            viewPools?.let {
                for (index in labelSize until childCount) {
                    it.release(getChildAt(index) as TextView)
                }
            }

            // 移除多余的 View
            removeViews(labels.size, detCount)
        }

    }

    /**
     * 设置标签文本列表
     */
    fun setLabels(labels: List<String>) {
        // Reuses children by position and changes only the text of reused labels, so their styling
        // stays as it was.
        var labelIndex = 0
        for (labelText in labels) {
            var label: TextView
            if (labelIndex < childCount) {
                label = getChildAt(labelIndex) as TextView
            } else {
                // 需要新的 TextView

                label = viewPools?.acquire() ?: createLabel(labelText)

                // Every newly added label gets the shared listener, whether it came from the pool
                // or was just created.
                label.setOnClickListener(itemClickListener)

                addView(label, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            // 设置文本

            label.text = labelText
            labelIndex++
        }

        val detCount = childCount - labels.size
        if (detCount > 0) {

            viewPools?.let {
                // Releases from the last child downward over the same range that removeViews then
                // removes.
                for (index in childCount - 1 downTo (labels.size)) {
                    it.release(getChildAt(index) as TextView)
                }
            }

            // 移除多余的 TextView
            removeViews(labels.size, detCount)
        }

    }

}
