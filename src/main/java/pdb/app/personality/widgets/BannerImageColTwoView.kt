/*
 * Shows one or two BannerFooter tiles in a row. Each tile is a BannerImageRowView with rounded
 * corners, a background and a border foreground. The first tile is styled in init and added on the
 * first bind. The second is built, styled the same way and added the first time a second footer
 * arrives, then kept and reused. loadCover picks the tile image, either a remote picture or a
 * built-in drawable chosen by the footer type.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import pdb.app.base.R
import pdb.app.repo.typology.BannerFooter

import com.bumptech.glide.Glide
import unnamed.roundCorners

class BannerImageColTwoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private var colTwo: BannerImageRowView? = null
    private val colOne = BannerImageRowView(context)

    init {
        colOne.roundCorners(8)
        colOne.setBackgroundResource(R.color.bg_02)
        colOne.foreground = ContextCompat.getDrawable(context, R.drawable.border_radius_8)
    }

    fun bind(one: BannerFooter, two: BannerFooter?) {
        // Both tiles get the same width, the screen width scaled by 163.5/375. On a 1080-wide
        // screen that is 470. Because it is recomputed on each bind, only the first bind's value
        // reaches the layout params.
        val width = (context.resources.displayMetrics.widthPixels * 163.5 / 375).toInt()
        if (colOne.parent == null) {
            addView(colOne, LayoutParams(width, LayoutParams.WRAP_CONTENT))
        }
        colOne.tvTitle.text = one.title
        colOne.targetUrl = one.targetLink
        loadCover(colOne.ivCover, one)

        if (two == null) {
            // A null second footer hides the existing second tile rather than removing it, so a
            // later bind can reuse it.
            colTwo?.isVisible = false
        } else {
            val newCol2 = colTwo ?: BannerImageRowView(context).also {
                // These three lines repeat the styling colOne receives in init, so both tiles look
                // alike.
                it.roundCorners(8)
                it.setBackgroundResource(R.color.bg_02)
                it.foreground = ContextCompat.getDrawable(context, R.drawable.border_radius_8)
                colTwo = it
                addView(it, LayoutParams(width, LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.END
                })
            }
            newCol2.isVisible = true
            newCol2.tvTitle.text = two.title
            newCol2.targetUrl = two.targetLink
            loadCover(newCol2.ivCover, two)
        }
    }

    /**
     * A non-null image.picURL is loaded through Glide. If image or picURL is null,
     * "browserVersion" gets the switch-to-browser drawable and every other type, including null,
     * gets the community-guideline drawable.
     */
    fun loadCover(view: ImageView, footer: BannerFooter) {
        footer.image?.picURL?.let { url ->
            Glide.with(this).load(url).into(view)
        } ?: run {
            when (footer.type) {
                "browserVersion" -> {
                    view.setImageResource(pdb.app.personality.R.drawable.ic_switch_to_browser)
                }
                else -> {
                    view.setImageResource(pdb.app.personality.R.drawable.ic_footer_community_guideline)
                }
            }
        }
    }
}
