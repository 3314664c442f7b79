/*
 * Shows a SubcategoryItem as a card: a cover thumbnail, a top row with a 16dp tinted category icon
 * followed by the title, and a row of labels below. init creates, styles and places every child
 * inside the FrameLayout with fixed margins. bind loads both images through the caller's Glide
 * builder and fills the title and labels. Whether the icon is visible depends only on whether its
 * URL is null or empty.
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
import pdb.app.base.wigets.LabelsView
import pdb.app.base.wigets.PBDTextView
import com.bumptech.glide.RequestBuilder
import unnamed.SubcategoryItem
import unnamed.colorOf
import unnamed.dpToPx
import unnamed.roundCorners

class SubcategoryInboxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    val catIconView = ImageView(context)
    val coverView = ImageView(context)
    val titleView = PBDTextView(context)
    val labelsView = LabelsView(context)

    init {
        titleView.textSize = 12F
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setTextColor(colorOf(context, R.color.gray_02))
        titleView.setFontWeight(500)

        // layout
        val padding = dpToPx(6, context)
        setPadding(padding, padding, padding, padding)

        val thumbSize = dpToPx(30, context)
        coverView.roundCorners(-1)
        catIconView.adjustViewBounds = true
        catIconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // The icon is tinted gray_02, matching the title that shares its row.
        catIconView.imageTintList = ColorStateList.valueOf(colorOf(context, R.color.gray_02))

        addView(coverView, LayoutParams(thumbSize, thumbSize))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // The 52dp start is 36 + 16, so the title begins after the 16dp icon. Because
            // FrameLayout does not reflow children, a hidden icon leaves that gap empty.
            marginStart = dpToPx(52, context)
        })
        addView(catIconView, LayoutParams(dpToPx(16, context), dpToPx(16, context)).apply {
            marginStart = dpToPx(36, context)
        })
        addView(labelsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPx(36, context)
            // The fixed 18dp offset is what places the labels below the icon and title row.
            topMargin = dpToPx(18, context)
        })

        roundCorners(4)
        setBackgroundResource(R.color.window_bg)
    }

    fun bind(profileListsItem: SubcategoryItem, glide: RequestBuilder<Drawable>) {
        profileListsItem.run {
            glide.load(coverUrl()).into(coverView)
            glide.load(catIconUrl()).into(catIconView)
            // A URL that is set but fails to load still leaves the icon view visible.
            catIconView.isVisible = !catIconUrl().isNullOrEmpty()
            titleView.text = title(context)
            // A null label list becomes an empty list, so setLabels always receives a list even
            // when the item has none.
            labelsView.setLabels(label() ?: emptyList())
        }
    }
}
