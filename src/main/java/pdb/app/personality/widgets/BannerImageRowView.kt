/*
 * Builds a clickable tile with a 64.dp() square cover near the top-start corner and a semibold
 * title under it. The caller fills tvTitle, ivCover and targetUrl. A click routes targetUrl
 * through Router.tryRoute after parsing it as a Uri, and does nothing while it is null.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.material.imageview.ShapeableImageView

import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.wigets.PBDTextView

import unnamed.dp
import unnamed.getColorCompat
import unnamed.roundCorners

class BannerImageRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    val ivCover = ShapeableImageView(context)
    val tvTitle = PBDTextView(this.context)
    var targetUrl: String? = null

    init {
        ivCover.adjustViewBounds = true
        ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
        ivCover.roundCorners(8)
        tvTitle.setTextColor(context.getColorCompat(R.color.gray_02))
        tvTitle.setFontWeight(600)
        tvTitle.textSize = 16f

        val padding = 16.dp()
        val topPadding = 8.dp()
        ivCover.id = View.generateViewId()
        addView(ivCover, LayoutParams(64.dp(), 64.dp()).apply {
            marginStart = padding
            // marginStart was assigned 16.dp() on the line above, so the cover is inset by the
            // same amount from the top and from the start.
            topMargin = marginStart
        })
        tvTitle.setPadding(
            16.dp(),
            topPadding,
            tvTitle.paddingRight,
            padding,
        )
        addView(tvTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // 80.dp() is the 16.dp() top margin plus the 64.dp() cover, so the title begins just
            // under the image.
            topMargin = 80.dp()
        })

        setOnClickListener { openTargetUrl(it) }
    }

    companion object {
        fun BannerImageRowView.openTargetUrl(view: View) {
            // Only a null target stops the click. Every other string is parsed and routed.
            val target = targetUrl ?: return
            val uri = Uri.parse(target)
            Router.tryRoute(uri)
        }
    }
}
