/*
 * Builds a clickable banner card with a cover image and a one-line title placed under it. Its size
 * comes from the screen width. Callers set tvTitle, ivCover and targetUrl directly. A click parses
 * targetUrl as a Uri and passes it to Router.tryRoute. Nothing is routed while targetUrl is null.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.google.android.material.imageview.ShapeableImageView

import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.wigets.PBDTextView

import unnamed.dp
import unnamed.getColorCompat
import unnamed.roundCorners

class BannerGridView @JvmOverloads constructor(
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
        ivCover.foreground = ContextCompat.getDrawable(context, R.drawable.border_radius_8)
        ivCover.roundCorners(8)
        tvTitle.setTextColor(context.getColorCompat(R.color.gray_02))
        tvTitle.textSize = 16F

        ivCover.id = View.generateViewId()
        // The width scales the screen width by 163.5/375, and the height keeps a 1.5 : 1 ratio.
        // For example, 1080 * 163.5 / 375 = 470.88, giving 470, and the height is 470 / 1.5 =
        // 313.33, giving 313.
        val width = (context.resources.displayMetrics.widthPixels * 163.5 / 375).toInt()
        val height = (width * (1F / 1.5F)).toInt()
        addView(ivCover, LayoutParams(width, height))

        tvTitle.setPadding(
            tvTitle.paddingLeft,
            4.dp(),
            tvTitle.paddingRight,
            4.dp(),
        )

        tvTitle.maxLines = 1
        tvTitle.ellipsize = TextUtils.TruncateAt.END
        addView(tvTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // The top margin equals the cover height, so the title starts right below the cover.
            // Without it, FrameLayout would draw the title over the image.
            topMargin = height
        })

        setOnClickListener { openTargetUrl(it) }
    }

    companion object {
        fun BannerGridView.openTargetUrl(view: View) {
            // A null targetUrl ends the click silently. Any non-null string, including an empty
            // one, is parsed and routed.
            val target = targetUrl ?: return
            val uri = Uri.parse(target)
            Router.tryRoute(uri)
        }
    }
}
