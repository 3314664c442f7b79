/*
 * Builds a tab chip view: a horizontal row holding a 12dp icon and a small text label, on a
 * rounded, outlined card filled with the window background colour. The factory returns only the
 * layout and keeps no reference to its two children.
 */
package pdb.app.profilebase.listdetail

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import unnamed.ContextColors
import unnamed.DensityUtils

internal object TabItemFactory : (Context) -> LinearLayout {
    override fun invoke(context: Context): LinearLayout = LinearLayout(context).apply {
        val imageView = PDBImageView(context)
        val textView = PBDTextView(context)

        background = MaterialShapeDrawable().apply {
            // Corner radius and stroke width are converted from dp to pixels for the current
            // density.
            setCornerSize(DensityUtils.dpToPxFloat(5, context))
            strokeWidth = DensityUtils.dpToPxFloat(1, context)
            fillColor = (
                ColorStateList.valueOf(
                    ContextColors.getColor(context, R.color.window_bg)
                )
            )
        }

        // Gives 6dp horizontal and 4dp vertical padding around the row.
        DensityUtils.dpToPx(6, context).let {
            val vertical = DensityUtils.dpToPx(4, context)
            setPadding(it, vertical, it, vertical)
        }

        // Centres the icon and text vertically within the row.
        gravity = Gravity.CENTER_VERTICAL

        DensityUtils.dpToPx(12, context).let {
            addView(
                imageView,
                LinearLayout.LayoutParams(it, it).apply {
                    // A 2dp end margin separates the icon from the label.
                    marginEnd = DensityUtils.dpToPx(2, context)
                }
            )
        }

        textView.apply {
            // A 10sp size at weight 500 keeps the label small next to the 12dp icon.
            setTextSize(10f)
            setFontWeight(500)
            // Inside textView.apply this addView resolves to the enclosing LinearLayout, so the
            // text view is added as the second child, after the icon.
            addView(
                textView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }
}
