/*
 * Shows a centered empty-state placeholder: a square image above a description text, with an
 * optional action button added only on request. The image and text come from the evImage and
 * evText XML attributes, and fall back to a common empty drawable and string when those are
 * absent. setActionButton creates the button on its first call and afterwards only changes its
 * text, so the button is always the last child, below the text.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import pdb.app.base.R
import pdb.app.base.R.styleable
import pdb.app.wording.R.string
import unnamed.colorValOf
import unnamed.dpToPx
import unnamed.isDarkMode
import unnamed.systemDpToPx
import unnamed.systemDpToPxFloat

class EmptyView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : LinearLayout(context, set, defStyle) {

    val textView: TextView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER

        // The image is square, 140dp per side, converted with the context-based dp conversion.
        val imgWH = 140.dpToPx(context)

        // 空状态图
        val emptyImage = ImageView(context)

        // Attributes are read with no default style, and the typed array is recycled in finally
        // even if a read throws.
        context.obtainStyledAttributes(set, styleable.EmptyView).apply {
            try {
                val image = getDrawable(styleable.EmptyView_evImage)
                val imageResId = R.drawable.img_common_empty
                emptyImage.setImageDrawable(image ?: context.getDrawable(imageResId))

                val str = getText(styleable.EmptyView_evText)
                val strRes = string.common_empty_desc
                textView.text = str ?: context.getString(strRes)
            } finally {
                recycle()
            }
        }

        addView(emptyImage, LayoutParams(imgWH, imgWH).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        // The image is drawn at half opacity in dark mode and fully opaque otherwise.
        emptyImage.alpha = if (context.isDarkMode()) 0.5F else 1F

        textView.apply {
            textSize = 14F
            gravity = Gravity.CENTER
            setTextColor(context.colorValOf(R.color.gray_04))
            addView(this@apply, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = 24.dpToPx(context)
                // The side margins use the system-based dp conversion, while the top margin uses
                // the context-based one; the end margin copies the start margin.
                marginStart = 32.systemDpToPx()
                marginEnd = marginStart
            })
        }
    }

    /**
     * Stays null until setActionButton is first called, then holds the one button that later calls
     * reuse.
     */
    var action: MaterialButton? = null

    /**
     * On the first call it builds, styles and appends the button; on later calls it only replaces
     * the text. No click handler is attached here, so callers reach the button through action.
     */
    fun setActionButton(text: CharSequence) {
        var actionBtn = action
        if (null == actionBtn) {
            actionBtn = MaterialButton(context)
            actionBtn.apply {

                textSize = 14F
                isAllCaps = false
                setPadding(
                    16.systemDpToPx(), 10.systemDpToPx(),
                    16.systemDpToPx(), 10.systemDpToPx()
                )

                setBackgroundColor(context.colorValOf(R.color.pbdgreen_04))
                setTextColor(context.colorValOf(R.color.bg_01))

                // The button is stored so that later calls find it and do not add a second one.
                action = this
                shapeAppearanceModel =
                    shapeAppearanceModel.withCornerSize(25.systemDpToPxFloat())
                addView(this, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    marginStart = 32.systemDpToPx()
                    marginEnd = marginStart
                    topMargin = 16.dpToPx(this@EmptyView.context)
                })
            }
        }
        actionBtn.text = text
    }

    /**
     * Replaces the description text, overriding the XML attribute or the default string.
     */
    fun setText(
        content: String
    ) {
        textView.text = content
    }

}
