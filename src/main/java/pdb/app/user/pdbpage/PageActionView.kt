/*
 * Builds a settings-style row by inflating a layout into this RelativeLayout and setting its
 * title, description and trailing control from XML attributes, all in one pass during
 * construction. Callers reach the toggle through the public switcher field. In arrow mode that
 * switch is hidden and a tinted arrow image is appended, so the field still exists but is not
 * visible.
 */
package pdb.app.user.pdbpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.Switcher
import pdb.app.user.R
import unnamed.ColorUtils
import unnamed.DensityUtils

class PageActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    val switcher: Switcher

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pdb_page_action, this, true)
        val tvTitle = findViewById<PBDTextView>(R.id.tvTitle)
        val tvDesc = findViewById<PBDTextView>(R.id.tvDesc)

        // This lookup only finds the switch because the inflate call above has already attached
        // the layout to this view.
        switcher = findViewById(R.id.switchStatus)
        context.obtainStyledAttributes(attrs, R.styleable.PageActionView).run {
            try {
                tvDesc.text = getString(R.styleable.PageActionView_actionDesc)
                tvTitle.text = getString(R.styleable.PageActionView_actionTitle)
                tvDesc.visibility =
                    if (getBoolean(R.styleable.PageActionView_actionEnableDesc, true)) {
                        VISIBLE
                    } else {
                        GONE
                    }
                tvTitle.setTextColor(
                    getColor(
                        R.styleable.PageActionView_actionTitleColor,
                        ColorUtils.getColor(context, pdb.app.base.R.color.gray_02)
                    )
                )
                // In arrow mode the switch is replaced by a trailing arrow icon.
                if (getBoolean(R.styleable.PageActionView_actionArrowMode, false)) {
                    switcher.visibility = GONE
                    addView(PDBImageView(context).apply {
                        setImageResource(pdb.app.base.R.drawable.ic_arrow_24)
                        // This reads the title colors after setTextColor above, so the arrow
                        // matches the resolved title color, including the gray_02 default. Moving
                        // it before that call would tint the arrow with whatever color the title
                        // had earlier.
                        imageTintList = tvTitle.textColors
                    }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        addRule(ALIGN_PARENT_END, TRUE)
                        addRule(CENTER_VERTICAL, TRUE)
                        marginEnd = DensityUtils.dpToPx(34, context)
                    })
                }
            } finally {
                // Recycling in finally returns the TypedArray even if one of the lookups throws.
                recycle()
            }
        }
    }
}
