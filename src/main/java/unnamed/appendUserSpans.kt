package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import pdb.app.base.R
import pdb.app.base.ui.spans.UserRouterSpan
import pdb.app.profilebase.widgets.SummaryReplyView
import pdb.app.repo.user.UserProfile

/**
 * Appends a comment's author line: the username (a link to the user, or plain colour for an AI
 * reply), an OP tag when the author is the post's author, the gender icon, and "> reply target"
 * when the comment answers someone.
 */
fun SpannableStringBuilder.appendUserSpans(
    context: Context,
    userId: String,
    username: String?,
    opUid: String?,
    replyUserId: String?,
    replyUsername: String?,
    usernameColor: Int,
    user: UserProfile?,
    postFlag: Boolean,
    genderIconUrl: String?,
    textView: TextView,
) {
    val start = length
    append(username ?: user?.name() ?: "")
    val nameSpan = if (postFlag) ForegroundColorSpan(usernameColor) else UserRouterSpan(userId, usernameColor)
    setSpan(nameSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    if (!genderIconUrl.isNullOrEmpty()) {
        append(" ")
        val iconStart = length
        append(" ")
        val size = dpToPx(12, context)
        setSpan(GlideDynamicDrawableSpan(textView, genderIconUrl, size, size), iconStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    if (!opUid.isNullOrEmpty() && opUid == userId) appendOpTag(context)
    if (!replyUserId.isNullOrEmpty() && !replyUsername.isNullOrEmpty()) {
        append(" ")
        val arrowStart = length
        append(" ")
        setSpan(IconSpan(context, R.drawable.ic_indicator_arrow_right), arrowStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        append(" ")
        val replyStart = length
        append(replyUsername)
        setSpan(UserRouterSpan(replyUserId, usernameColor), replyStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (opUid == replyUserId) appendOpTag(context)
    }
}

private fun SpannableStringBuilder.appendOpTag(context: Context) {
    append(" ")
    val tagSpan = SummaryReplyView.RoundedTagSpan(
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
