/*
 * Builds a clickable row with a cover image at the start, a title to its right aligned with the
 * cover's top, and a faded extra line aligned with the cover's bottom. The cover size comes from
 * the screen width. The caller fills the two text views, ivCover and targetUrl. A click parses
 * targetUrl into a Uri and passes it to Router.tryRoute, and a null targetUrl makes the click do
 * nothing.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.google.android.material.imageview.ShapeableImageView

import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.wigets.PBDTextView

import unnamed.dp
import unnamed.getColorCompat
import unnamed.roundCorners
import unnamed.withAlpha

class BannerRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    val ivCover = ShapeableImageView(context)
    val tvTitle = PBDTextView(this.context)
    val tvExtra = PBDTextView(this.context)
    var targetUrl: String? = null

    init {
        ivCover.adjustViewBounds = true
        ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
        ivCover.foreground = ContextCompat.getDrawable(context, R.drawable.border_radius_8)
        ivCover.roundCorners(8)
        tvTitle.setTextColor(context.getColorCompat(R.color.gray_02))
        tvTitle.setFontWeight(500)
        tvTitle.textSize = 16F

        tvExtra.setTextColor(context.getColorCompat(R.color.gray_02).withAlpha(0.5f))
        tvExtra.textSize = 12F

        // The generated id is what the END_OF and ALIGN_BOTTOM rules below refer to. Without an
        // id, RelativeLayout could not place the texts relative to the cover.
        ivCover.id = View.generateViewId()
        // The cover width is the screen width times 163.5/375, and the height is the width divided
        // by 1.5. On a 1080-wide screen that gives 470 by 313.
        val width = (context.resources.displayMetrics.widthPixels * 163.5 / 375).toInt()
        val height = (width * (1F / 1.5F)).toInt()
        addView(ivCover, LayoutParams(width, height))

        tvTitle.setPadding(
            tvTitle.paddingLeft,
            4.dp(),
            tvTitle.paddingRight,
            4.dp(),
        )
        addView(tvTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // The title starts after the cover's end edge. With no vertical rule it stays at the
            // top of the row, level with the cover's top.
            addRule(END_OF, ivCover.id)
            marginStart = 16.dp()
        })

        tvExtra.setPadding(
            tvExtra.paddingLeft,
            4.dp(),
            tvExtra.paddingRight,
            4.dp(),
        )
        addView(tvExtra, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(END_OF, ivCover.id)
            // ALIGN_BOTTOM lines the extra text's bottom up with the cover's bottom, so it sits at
            // the foot of the row while the title sits at the head.
            addRule(ALIGN_BOTTOM, ivCover.id)
            marginStart = 16.dp()
        })

        setOnClickListener { openTargetUrl(it) }
    }

    companion object {
        fun BannerRowView.openTargetUrl(view: View) {
            // A null target returns at once. Other strings are parsed and routed unchanged.
            val target = targetUrl ?: return
            val uri = Uri.parse(target)
            Router.tryRoute(uri)
        }
    }
}
