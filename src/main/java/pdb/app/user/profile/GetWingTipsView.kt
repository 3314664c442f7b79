/*
 * Builds, entirely in code, a horizontal tip banner on a background drawable: a flag icon, fixed
 * text from a string resource, and a white arrow, all centered vertically. No XML attributes or
 * setters are read, so the text and icons can only change here.
 */
package pdb.app.user.profile

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.R
import unnamed.ColorUtils
import unnamed.DensityUtils

class GetWingTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    private val flagIcon = PDBImageView(context)
    private val tipsText = PBDTextView(context)
    private val arrowIcon = PDBImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(DensityUtils.dp(8), DensityUtils.dp(8), DensityUtils.dp(8), DensityUtils.dp(8))
        flagIcon.setImageResource(R.drawable.ic_flag_wings_disable)
        tipsText.textSize = 14f
        tipsText.setFontWeight(500)
        tipsText.setTextColor(ColorUtils.getColor(context, pdb.app.base.R.color.solid_white_100))
        addView(flagIcon, LayoutParams(DensityUtils.dp(24), DensityUtils.dp(24)))
        // Weight 1 lets the text take the width left between the two 24dp icons, which keeps the
        // arrow at the end of the row.
        addView(tipsText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
            marginStart = DensityUtils.dp(8)
        })
        tipsText.setText(pdb.app.wording.R.string.billing_get_my_wings_tips_v2)
        // The tint gives the arrow the same white as the text.
        arrowIcon.imageTintList =
            ColorStateList.valueOf(ColorUtils.getColor(context, pdb.app.base.R.color.solid_white_100))
        arrowIcon.setImageResource(pdb.app.base.R.drawable.ic_arrow_24)
        addView(arrowIcon, LayoutParams(DensityUtils.dp(24), DensityUtils.dp(24)))
        setBackgroundResource(pdb.app.user.R.drawable.bg_get_my_wings_tips)
    }
}
