/*
 * Shows a ProfileCard as a card: a cover thumbnail, a single-line title, and below the title a
 * small tinted category icon followed by a description. As in the other inbox cards, init creates,
 * styles and places every child inside the FrameLayout with fixed margins. bind then loads both
 * images through the caller's Glide builder and fills the texts. Whether the icon is visible
 * depends only on whether its URL is null or empty, not on whether the load succeeds.
 */
package pdb.app.inbox.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.profile.ProfileCard
import com.bumptech.glide.RequestBuilder
import unnamed.colorOf
import unnamed.dpToPx
import unnamed.roundCorners

class ProfileInboxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    val catIconView = ImageView(context)
    val coverView = ImageView(context)
    val titleView = PBDTextView(context)
    val descView = PBDTextView(context)

    init {
        titleView.textSize = 12F
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setTextColor(colorOf(context, R.color.gray_02))
        titleView.setFontWeight(500)
        descView.textSize = 10F
        descView.setTextColor(colorOf(context, R.color.gray_04))

        // layout
        val padding = dpToPx(6, context)
        setPadding(padding, padding, padding, padding)

        val thumbSize = dpToPx(30, context)
        coverView.roundCorners(-1)
        catIconView.adjustViewBounds = true
        catIconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The tint recolors whatever icon loads to gray_04, the same color as the description next
        // to it.
        catIconView.imageTintList = ColorStateList.valueOf(colorOf(context, R.color.gray_04))

        addView(coverView, LayoutParams(thumbSize, thumbSize))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPx(36, context)
        })
        // The 12dp icon sits at the same 16dp top offset as the description, so the two share the
        // second row.
        addView(catIconView, LayoutParams(dpToPx(12, context), dpToPx(12, context)).apply {
            marginStart = dpToPx(36, context)
            topMargin = dpToPx(16, context)
        })
        addView(descView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // The 48dp start is 36 + 12, putting the description right after the icon. Because
            // FrameLayout does not reflow children, a hidden icon leaves a 12dp gap before the
            // description.
            marginStart = dpToPx(48, context)
            topMargin = dpToPx(16, context)
        })

        roundCorners(4)
        setBackgroundResource(R.color.window_bg)
    }

    fun bind(profileItem: ProfileCard, glide: RequestBuilder<Drawable>) {
        profileItem.run {
            glide.load(coverUrl()).into(coverView)
            glide.load(catIconUrl()).into(catIconView)
            // A URL that is set but fails to load still leaves the icon view visible, showing
            // whatever the load produced.
            catIconView.isVisible = !catIconUrl().isNullOrEmpty()

            titleView.text = title()
            // desc is computed from the item using this view's context each time the card is
            // bound.
            descView.text = desc(context)
        }
    }
}
