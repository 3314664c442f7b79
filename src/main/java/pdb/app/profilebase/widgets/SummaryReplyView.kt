/*
 * Renders a short list of replies under a post as stacked text rows, each built into a styled span
 * string, plus an optional trailing row inviting the user to view all replies. updateReplies is
 * the entry point. It reuses existing child rows by position, takes more from the shared viewPools
 * or creates them, and fills each with buildReplyText. It then hands surplus rows back to the pool
 * and removes them. RoundedTagSpan draws the small rounded OP badge inside those strings, and taps
 * on any row are forwarded to this layout's own click handling.
 */
package pdb.app.profilebase.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.util.Pools
import androidx.core.view.isVisible

import pdb.app.base.R
import pdb.app.base.ui.spans.UserRouterSpan
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.community.CommunityPost

import unnamed.ContentItem
import unnamed.IconSpan
import unnamed.dpToPx
import unnamed.dpToPxF
import unnamed.getColorCompat
import unnamed.roundCorners
import unnamed.spToPx

class SummaryReplyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Optional pool set from outside. Rows trimmed in updateReplies are released into it, and new
     * rows are acquired from it before createLabel is tried, so rows can move between instances
     * sharing one pool; when null, trimmed rows are simply dropped.
     */
    var viewPools: Pools.SimplePool<TextView>? = null

    /**
     * Top padding is zero because every row carries an 8dp top margin, so the first row also ends
     * up 8dp from the top, matching the side and bottom padding.
     */
    init {
        orientation = VERTICAL
        roundCorners(4)
        val padding = dpToPx(8, context)
        setPadding(padding, 0, padding, padding)
        setBackgroundResource(R.color.bg_03)
    }

    // Clicks on a reply line are forwarded to this view
    private val clickListener = View.OnClickListener { performClick() }

    /**
     * Creates a row and attaches it to the end of this layout itself, so callers must not add it
     * again. Text is capped at three lines with an ending ellipsis, and LinkMovementMethod lets
     * the UserRouterSpan names take taps.
     */
    private fun createLabel(): TextView {
        return PBDTextView(context).apply {
            textSize = 14f
            maxLines = 3
            resolveClickSpan = true
            setTextColor(context.getColorCompat(R.color.gray_02))
            ellipsize = TextUtils.TruncateAt.END
            movementMethod = LinkMovementMethod.getInstance()
            setOnClickListener(clickListener)
            addView(
                this, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dpToPx(8, this@SummaryReplyView.context)
                }
            )
        }
    }

    /**
     * Builds one row as author, optional OP badge, optional arrow and reply target, then ": " and
     * the content, e.g. "alice OP > bob: hello" when alice is the OP and answers bob. Each span is
     * attached by recording length before an append and covering up to length after it.
     */
    private fun buildReplyText(
        item: ContentItem,
        opUserId: String?,
        parentAuthorId: String?
    ): SpannedString {
        return SpannedString(PBDTextView.SpanBuilder {}.apply {
            val nameStart = length
            val span = UserRouterSpan(
                item.authorUserId(), context.getColorCompat(R.color.pbdgreen_04)
            )
            append(item.authorUsername())

            if (opUserId == item.authorUserId()) {
                append(" ")
                val tagSpan = RoundedTagSpan(
                    backgroundColor = context.getColorCompat(R.color.gray_06),
                    textColor = context.getColorCompat(R.color.gray_02),
                    horizontalPadding = dpToPx(3, context),
                    verticalPadding = dpToPx(1, context),
                    textSize = spToPx(8f, context),
                    cornerRadius = dpToPxF(24, context)
                )
                val op = length
                append("OP")
                setSpan(tagSpan, op, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // Set only after the optional badge is appended, so the author's link span also covers
            // the space and the OP tag, and tapping the badge routes to the author.
            setSpan(span, nameStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The arrow and target appear only when a target name exists and the target differs
            // from parentAuthorId; a reply aimed at the parent's own author shows just the author
            // name.
            if (!item.replyUsername().isNullOrEmpty() && item.replyUserId() != parentAuthorId) {
                append(" ")
                val imageSpan = IconSpan(
                    context,
                    R.drawable.ic_indicator_arrow_right
                )
                val arrowStart = length
                // IconSpan replaces this single space with the arrow drawable, and the spaces on
                // either side keep it apart from both names.
                append(" ")
                setSpan(imageSpan, arrowStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(" ")
                val us = length
                val usSpan = UserRouterSpan(
                    item.replyUserId() ?: "",
                    context.getColorCompat(R.color.pbdgreen_04)
                )
                append(item.replyUsername())
                setSpan(usSpan, us, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                // Unlike the author check, this one also requires opUserId to be non-empty before
                // tagging the target.
                if (!opUserId.isNullOrEmpty() && opUserId == item.replyUserId()) {
                    append(" ")
                    val tagSpan = RoundedTagSpan(
                        backgroundColor = context.getColorCompat(R.color.gray_06),
                        textColor = context.getColorCompat(R.color.gray_02),
                        horizontalPadding = dpToPx(3, context),
                        verticalPadding = dpToPx(1, context),
                        textSize = spToPx(8f, context),
                        cornerRadius = dpToPxF(24, context)
                    )
                    val op = length
                    append("OP")
                    setSpan(tagSpan, op, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            append(": ")
            // The photo placeholder is added only for a CommunityPost with at least one image;
            // other ContentItem types never get it.
            if (!(item as? CommunityPost)?.postImages().isNullOrEmpty()) {
                append(context.getString(pdb.app.wording.R.string.post_reply_photo_holder))
            }
            append(item.content())
        })
    }

    /**
     * Example: three replies with totalCount 10 fill rows 0 to 2, put the view-all row at 3, leave
     * finalChildIndex at 4 and trim any older rows from index 4 on. Null or empty replies trim
     * every row and hide the layout.
     */
    fun updateReplies(
        replies: List<ContentItem>?,
        totalCount: Int,
        opUserId: String?,
        parentAuthorId: String?
    ) {
        replies?.forEachIndexed { index, item ->
            val textView = if (index < childCount) {
                getChildAt(index) as TextView
            } else {
                // A pooled view must be attached here, whereas createLabel attaches its own view;
                // its taps go to this view, not to the row it came from.
                viewPools?.acquire()?.also {
                    it.setOnClickListener(clickListener)
                    addView(
                        it, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = dpToPx(8, it.context)
                        }
                    )
                } ?: createLabel()
            }
            textView.text = buildReplyText(item, opUserId, parentAuthorId)
        }
        var finalChildIndex = replies?.size ?: 0

        // The view-all row appears only when some replies are shown but fewer than totalCount;
        // with none or all of them shown it is skipped and any old row at that index is trimmed
        // below.
        if (finalChildIndex in 1 until totalCount) {
            val color = context.getColorCompat(R.color.pbdgreen_04)
            // The "view all" label sits right after the replies and is kept below
            val showAllLabel = getChildAt(finalChildIndex++) as? TextView ?: createLabel()
            showAllLabel.text = SpannedString(PBDTextView.SpanBuilder {}.apply {
                val colorSpan = ForegroundColorSpan(color)
                val textStart = length
                // The count shown is totalCount, not the number of rows displayed.
                append(context.getString(pdb.app.wording.R.string.view_all_x_replies, totalCount))
                setSpan(colorSpan, textStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(" ")
                val imageSpan = IconSpan(
                    context,
                    R.drawable.ic_arrow_text_small,
                    tint = color
                )
                val start = length
                append(" ")
                setSpan(imageSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        }

        // Rows from finalChildIndex to the current end are released to the pool first, then
        // detached in one removeViews call.
        val diff = childCount - finalChildIndex
        if (diff > 0) {
            for (i in finalChildIndex until childCount) {
                viewPools?.release(getChildAt(i) as TextView)
            }
            removeViews(finalChildIndex, diff)
        }

        isVisible = !replies.isNullOrEmpty()
    }

    /**
     * Replaces its covered characters with bold text at its own textSize on a rounded background,
     * sized to the text width plus horizontalPadding on both sides.
     */
    class RoundedTagSpan(
        val backgroundColor: Int,
        val textColor: Int,
        val horizontalPadding: Int = 16,
        val verticalPadding: Int = 0,
        val textSize: Float,
        val cornerRadius: Float = 0f,
        val bold: Boolean = false
    ) : ReplacementSpan(), LineHeightSpan {
        /**
         * Left empty, so the span leaves the line's height metrics unchanged.
         */
        override fun chooseHeight(
            text: CharSequence?,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt?
        ) {
        }

        /**
         * Sets the size and bold face on the given paint before measuring, so the width matches
         * what draw paints; e.g. 20px of text with 3px padding gives 26.
         */
        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            paint.textSize = this.textSize
            paint.typeface = Typeface.DEFAULT_BOLD
            val textWidth = paint.measureText(text, start, end)
            return (horizontalPadding + textWidth + horizontalPadding).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // 绘制背景
            paint.color = backgroundColor
            val width = paint.measureText(text, start, end)

            paint.textSize = this.textSize
            paint.typeface = Typeface.DEFAULT_BOLD

            val w = paint.measureText(text, start, end)

            // Half of the line height left over once the text height plus twice verticalPadding is
            // taken out. It insets the background at top and bottom, keeping the badge centred: a
            // 40px line with 12px text height and 1px padding gives (40 - 14) / 2 = 13.
            val textY = (bottom - top - (paint.fontMetrics.bottom - paint.fontMetrics.top + verticalPadding * 2)) / 2

            // Half the difference between the two measured widths, added to horizontalPadding to
            // place the text inside the background.
            val drawOffsetX = (width - w) / 2

            val backgroundRect = RectF(x, top + textY, x + width + horizontalPadding * 2, bottom - textY)
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint)

            paint.color = textColor
            // The baseline is moved up by textY and adjusted by the font's leading and the gap
            // between its bottom and descent.
            canvas.drawText(
                text,
                start,
                end,
                x + horizontalPadding + drawOffsetX,
                y - textY + (paint.fontMetrics.leading + paint.fontMetrics.bottom - paint.fontMetrics.descent),
                paint
            )
        }

        /**
         * This hook and updateDrawState both put the span's textSize on the paint used for the
         * covered characters.
         */
        override fun updateMeasureState(p: TextPaint) {
            super.updateMeasureState(p)
            p.textSize = this.textSize
        }

        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds?.textSize = this.textSize
        }
    }
}
