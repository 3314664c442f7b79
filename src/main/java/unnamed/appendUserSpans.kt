package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView
import pdb.app.repo.user.UserProfile

/**
 * A comment's author line in the form CommentsAdapter calls it: the name in [usernameColor], then
 * SpanUtils.appendUserSpans's labels, badges and reply target ([postFlag] marks an AI reply).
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
) = SpanUtils.appendUserSpans(
    this, context, userId, username.orEmpty(), opUid, replyUserId, replyUsername, usernameColor, user, postFlag, genderIconUrl, textView
)
