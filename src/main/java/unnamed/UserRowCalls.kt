package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import pdb.app.repo.user.UserProfile

/** An AI friend in the user lists. */
typealias AIUserProfile = pdb.app.repo.ai.AIFriendBean

/** The change of a user's relation in a list row (position is the row it came from). */
typealias RelationUpdateEvent = FollowEvent

/** Round avatars: the image clipped to a circle. */
fun View.roundImage() = clipToCircle()

/** At most lines lines, the rest cut with an ellipsis. */
fun TextView.applyMaxLines(lines: Int) {
    maxLines = lines
    ellipsize = TextUtils.TruncateAt.END
}

/** Whether the user left voice messages on their profile. */
fun UserProfile.hasVoice(): Boolean = !audioMessages().isNullOrEmpty()

/** Whether the list shows the user as online. */
fun UserProfile.isOnline(): Boolean = showOnline()

/** Guards a follow or chat tap: the view takes no further clicks for a moment. */
fun View.protectDoubleClick(lifecycle: androidx.lifecycle.Lifecycle) = ColorUtils.doubleClickProtectFor(this, lifecycle)

/** The rounded look of list covers. */
fun View.applyCoverStyle() = roundCorners(8)

/** Shows text whose links can be tapped. */
fun TextView.setLinkText(text: CharSequence?) {
    this.text = text
    movementMethod = android.text.method.LinkMovementMethod.getInstance()
}

/** Runs block with the value (see StateValue.consume). */
fun <T> StateValue<T>.onUpdate(block: (T?) -> Unit) = consume(block)

/** Sizes the cover to a square of sizeDp and keeps it under the top bar. */
fun pdb.app.base.wigets.AppTopBar.bindCoverView(cover: View, sizeDp: Int) {
    val size = dpToPixels(sizeDp, context)
    cover.layoutParams = cover.layoutParams.apply {
        width = size
        height = size
    }
    placeBelowBar(cover)
}

fun View.hide() {
    visibility = View.GONE
}
