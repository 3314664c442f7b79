/*
 * Draws a vote control as a horizontal row of an icon and a count label. setVote picks the icon,
 * its tint and which count to show from the vote type. It then writes the count as styled text,
 * optionally followed by a second line giving the share of up votes. clickForVoteUp is false only
 * after a dislike-type setVote call and true otherwise.
 */
package pdb.app.common.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.text.inSpans
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.common.VoteType
import pdb.app.wording.R as WordingR
import unnamed.dpToPxFor
import unnamed.formatCount
import unnamed.getColorCompat
import unnamed.textSizePx

class VoteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
    LinearLayout(context, attrs, defStyle) {

    fun setVote(
        vote: Int,
        oppose: Int,
        voteType: VoteType,
        isShowVoteInfo: Boolean?,
        textColorPrimary: Int?,
        textSizePrimary: Int?,
        textSizeSecondary: Int?,
        showZeroText: Boolean
    ) {
        var voteCount = vote
        var opposeCount = oppose
        val voteIconTintColor: Int
        if (voteType == VoteType.likeVote()) {
            clickForVoteUp = true
            voteIcon.setImageResource(R.drawable.ic_vote_up_fill)
            voteIcon.imageTintList = ColorStateList.valueOf(
                context.getColorCompat(R.color.pbdgreen_04)
            )
            voteIconTintColor = voteIcon.imageTintList!!.defaultColor
        } else if (voteType == VoteType.dislikeVote()) {
            clickForVoteUp = false
            // For dislikes the oppose total becomes the shown count and the oppose side is zeroed,
            // so the percentage line never appears.
            voteCount = oppose
            opposeCount = 0
            voteIconTintColor = context.getColorCompat(R.color.gray_04)
            voteIcon.setImageResource(R.drawable.ic_vote_down_fill)
            voteIcon.imageTintList = ColorStateList.valueOf(
                context.getColorCompat(R.color.gray_04)
            )
        } else {
            clickForVoteUp = true
            voteIcon.setImageResource(R.drawable.ic_vote_up)
            // Any other type shows the outline icon, tinted with the caller's primary colour or
            // gray_02.
            voteIconTintColor = textColorPrimary ?: context.getColorCompat(R.color.gray_02)
            voteIcon.imageTintList = ColorStateList.valueOf(voteIconTintColor)
        }
        // Zero or negative counts return here with no spans. The label shows either a wording
        // string in the primary or gray_05 colour, or no text at all.
        if (voteCount <= 0) {
            countText.text = if (showZeroText) {
                countText.setTextColor(textColorPrimary ?: context.getColorCompat(R.color.gray_05))
                context.getString(WordingR.string.common_like)
            } else null
            return
        }
        val builder = PBDTextView.RangeSafeSpannable {}
        // AbsoluteSizeSpan takes pixels here. Null sizes fall back to textSizePx of 16 for the
        // count and 10 for the percentage.
        builder.inSpans(
            AbsoluteSizeSpan(textSizePrimary ?: textSizePx(16, context)),
            ForegroundColorSpan(voteIconTintColor)
        ) {
            append(formatCount(voteCount, true))
        }
        // A null isShowVoteInfo counts as false. voteCount is positive here, so the division never
        // divides by zero. For example, 30 up and 10 down give 30/40*100 = 75, and toInt truncates
        // 2 of 3 to 66.
        if (opposeCount > 0 && isShowVoteInfo == true) {
            builder.append("\n")
            // Share of up votes in percent
            builder.inSpans(
                AbsoluteSizeSpan(textSizeSecondary ?: textSizePx(10, context)),
                ForegroundColorSpan(context.getColorCompat(R.color.gray_04))
            ) {
                append((voteCount.toFloat() / (voteCount + opposeCount) * 100).toInt().toString())
                append("%")
            }
        }
        countText.text = SpannedString(builder)
    }

    private val voteIcon = PDBImageView(context)
    private val countText = PBDTextView(context)

    fun setIconSize(size: Int) {
        // The cast holds because voteIcon was added without params, so LinearLayout gave it its
        // own LayoutParams. The size is in pixels.
        val lp = voteIcon.layoutParams as LayoutParams
        lp.width = size
        lp.height = size
        voteIcon.layoutParams = lp
    }

    var clickForVoteUp: Boolean = true
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        countText.textSize = 10f

        addView(voteIcon)

        addView(countText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPxFor(2, context)
        })
    }
}
