/*
 * Draws a circular, tappable tile with an icon over a label of up to two lines. A tap flips
 * isSelected, which goes through the overridden setSelected. When selected, the tile turns green,
 * tints a check mark in place of the icon and raises itself above its siblings. When deselected,
 * it restores the remembered icon and the default colours. Either way, onSelected is called
 * afterwards.
 */
package pdb.app.onboarding.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import unnamed.Category
import unnamed.clipToCircle
import unnamed.dp
import unnamed.getColorCompat

class CategoryCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = PDBImageView(context)
    private val labelView = PBDTextView(context)
    /**
     * Remembered because selection swaps the image for the check mark, and deselecting needs this
     * to put the icon back. It stays null until setIconAndLabel runs.
     */
    private var iconResId: Int? = null

    /**
     * Only bindCategory sets this, so calling setIconAndLabel directly leaves it null.
     */
    var category: Category? = null
        private set
    /**
     * Called after every setSelected, whether from a tap or from code, and even when the value did
     * not change. It gets no argument, so listeners read isSelected themselves.
     */
    var onSelected: (() -> Unit)? = null

    init {
        clipToCircle()
        setBackgroundColor(context.getColorCompat(R.color.bg_02))
        orientation = VERTICAL
        gravity = Gravity.CENTER

        val iconSize = 31.dp(context)
        addView(iconView, LayoutParams(iconSize, iconSize))

        labelView.setTextColor(context.getColorCompat(R.color.gray_01))
        labelView.setFontWeight(500)
        labelView.maxLines = 2
        labelView.ellipsize = TextUtils.TruncateAt.END
        addView(
            labelView,
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
                topMargin = 6.dp(context)
            },
        )

        // Going through isSelected routes the toggle into the setSelected override below.
        setOnClickListener { isSelected = !isSelected }
    }

    fun setIconAndLabel(iconRes: Int, labelText: String) {
        // Saved before display so a later deselect can restore this exact icon.
        iconResId = iconRes
        iconView.setImageResource(iconRes)
        labelView.text = labelText
    }

    fun bindCategory(category: Category) {
        this.category = category
        setIconAndLabel(category.iconRes, category.label)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setBackgroundColor(context.getColorCompat(R.color.pbdgreen_04))
            labelView.setTextColor(context.getColorCompat(R.color.bg_01))
            iconView.setImageResource(R.drawable.ic_chekced)
            // FIT_XY stretches the check mark to the full 31dp icon box, and the unselected branch
            // switches back to CENTER_INSIDE.
            iconView.scaleType = ImageView.ScaleType.FIT_XY
            iconView.imageTintList = ColorStateList.valueOf(
                context.getColorCompat(R.color.bg_01),
            )
            // Moves this tile to the end of its parent's drawing order, so a selected circle is
            // drawn over any overlapping neighbour.
            bringToFront()
        } else {
            setBackgroundColor(context.getColorCompat(R.color.bg_02))
            labelView.setTextColor(context.getColorCompat(R.color.gray_01))
            // Falls back to 0 when no icon was ever set, which leaves the image empty.
            iconView.setImageResource(iconResId ?: 0)
            iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            iconView.imageTintList = null
        }
        onSelected?.invoke()
    }
}
