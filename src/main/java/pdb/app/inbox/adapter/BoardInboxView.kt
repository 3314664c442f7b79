/*
 * Shows a board as a small card with a cover thumbnail, the board name, and a member-count line
 * under the name. The child views are created, styled and placed inside the FrameLayout once, in
 * init, using fixed margins rather than positions relative to each other. bind only fills those
 * views from a BoardItem, so a reused card can be bound again. The caller passes in the Glide
 * RequestBuilder, so any options already set on that builder apply to the cover load.
 */
package pdb.app.inbox.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import pdb.app.wording.R as WordingR
import unnamed.BoardItem
import com.bumptech.glide.RequestBuilder
import unnamed.colorOf
import unnamed.dpToPx
import unnamed.formatCount
import unnamed.roundCorners

class BoardInboxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    val coverView = ImageView(context)
    val titleView = PBDTextView(context)
    val memberCountView = PBDTextView(context)

    init {
        coverView.setBackgroundResource(R.color.gray_06)
        titleView.textSize = 12F
        // A single line with an end ellipsis keeps the title within the fixed 16dp offset that the
        // count line uses below it.
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setTextColor(colorOf(context, R.color.pbdgreen_04))
        titleView.setFontWeight(500)
        memberCountView.textSize = 10F
        memberCountView.setTextColor(colorOf(context, R.color.gray_04))

        // layout
        val padding = dpToPx(6, context)
        setPadding(padding, padding, padding, padding)

        // The start margin of 36dp on both text views is this 30dp thumbnail plus a 6dp gap, so
        // the text begins just after the cover.
        val thumbSize = dpToPx(30, context)
        coverView.roundCorners(4)
        addView(coverView, LayoutParams(thumbSize, thumbSize))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPx(36, context)
        })
        addView(memberCountView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPx(36, context)
            // FrameLayout does not position children relative to each other, so this fixed offset
            // is the only thing that keeps the count below the title; if the title's size changes,
            // this value must change too.
            topMargin = dpToPx(16, context)
        })

        roundCorners(4)
        setBackgroundResource(R.color.window_bg)
    }

    fun bind(boardItem: BoardItem, glide: RequestBuilder<Drawable>) {
        boardItem.run {
            // The builder's into() loads the cover into coverView, replacing any earlier request
            // on that view, so a reused card does not show a stale cover.
            glide.load(coverUrl()).into(coverView)
            titleView.text = name()
            // The formatCount result is passed as the argument of the board_member_count format
            // string.
            memberCountView.text = context.getString(WordingR.string.board_member_count, formatCount(memberCount()))
        }
    }
}
