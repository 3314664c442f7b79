/*
 * A vertical card that builds an icon, a title and a subtitle in code, all centered inside 24dp
 * padding. The init block styles the two text views and adds the three children in order. setWing
 * fills them from a WingType's drawable and string resources and can be called again to replace
 * all three.
 */
package pdb.app.billing.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.billing.R
import pdb.app.billing.WingType
import unnamed.ColorUtils
import unnamed.DensityUtils

class WingsCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These children are created by property initializers declared before the init block, so they
     * already exist when init styles and adds them.
     */
    private val icon = PDBImageView(context)
    private val title = PBDTextView(context)
    private val subtitle = PBDTextView(context)

    init {
        orientation = VERTICAL
        val padding = DensityUtils.dp(24, context)
        setPadding(padding, padding, padding, padding)
        title.setTextColor(ColorUtils.getColor(context, R.color.billingTextHighlight))
        // CENTER centers the text inside a full-width view; the layout gravity below only
        // positions the view itself.
        title.gravity = Gravity.CENTER
        title.textSize = 20f
        title.setFontWeight(700)
        subtitle.setTextColor(ColorUtils.getColor(context, R.color.billingTextMainSecond))
        subtitle.gravity = Gravity.CENTER
        subtitle.textSize = 16f
        val iconSize = DensityUtils.dp(112, context)
        // The icon is a fixed 112dp square centered horizontally.
        addView(icon, LinearLayout.LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            // Leaves a 37dp gap between the icon and the title.
            topMargin = DensityUtils.dp(37, context)
        })
        // The subtitle reserves at least 63dp of height even for short or empty descriptions.
        subtitle.minHeight = DensityUtils.dp(63, context)
        addView(subtitle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = DensityUtils.dp(8, context)
        })
    }

    fun setWing(wingType: WingType) {
        icon.setImageResource(wingType.drawableId)
        title.setText(wingType.titleRes)
        subtitle.setText(wingType.descRes)
    }
}
