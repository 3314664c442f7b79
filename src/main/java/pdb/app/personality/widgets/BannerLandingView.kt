/*
 * Builds a wide clickable banner for a landing screen, with a cover 32.dp() narrower than the
 * screen and a small faded caption under it. The caller fills tvTitle, ivCover and targetUrl. A
 * click parses targetUrl to a Uri and hands it to Router.tryRoute, and a null targetUrl makes the
 * click do nothing.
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

class BannerLandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    val ivCover = ShapeableImageView(context)
    val tvTitle = PBDTextView(this.context)
    var targetUrl: String? = null

    init {
        ivCover.adjustViewBounds = true
        ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
        ivCover.foreground = ContextCompat.getDrawable(context, R.drawable.border_radius_8)
        ivCover.roundCorners(16)
        tvTitle.setTextColor(context.getColorCompat(R.color.gray_02).withAlpha(0.5f))
        tvTitle.textSize = 12F

        ivCover.id = View.generateViewId()
        val width = context.resources.displayMetrics.widthPixels - 32.dp()
        // The height is the width times this fixed factor, truncated. For example, a width of 1000
        // gives 320.6997, which becomes 320.
        val height = (width * 0.3206997084548105).toInt()
        addView(ivCover, LayoutParams(width, height))

        tvTitle.setPadding(
            tvTitle.paddingLeft,
            4.dp(),
            tvTitle.paddingRight,
            4.dp(),
        )
        addView(tvTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // In RelativeLayout, a child with no rules sits at the top of the parent. A top margin
            // equal to the cover height moves the caption just below the image.
            topMargin = height
        })

        setOnClickListener { openTargetUrl(it) }
    }

    companion object {
        fun BannerLandingView.openTargetUrl(view: View) {
            // The click exits early on null. An empty string still goes through Uri.parse and
            // Router.tryRoute.
            val target = targetUrl ?: return
            val uri = Uri.parse(target)
            Router.tryRoute(uri)
        }
    }
}
