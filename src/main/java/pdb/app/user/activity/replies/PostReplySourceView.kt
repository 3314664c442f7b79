/*
 * Builds, in code, a rounded card with 16dp padding that shows a reply's source post: a 20dp
 * avatar, a username beside it, and text and an image grid below them. As a FrameLayout it stacks
 * its children, so placement comes only from margins, and the text and the images both start 36dp
 * down, at the same spot.
 */
package pdb.app.user.activity.replies

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.billing.UsernameView
import pdb.app.profilebase.widgets.PostGridImagesLayout
import unnamed.dp
import unnamed.roundCorners

class PostReplySourceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : FrameLayout(context, attrs, defStyle) {

    val avatarView = PDBImageView(context)
    val usernameView = UsernameView(context)
    val contentView = PBDTextView(context)
    val imagesView = PostGridImagesLayout(context)

    init {
        roundCorners(this, 16)
        setBackgroundResource(R.color.window_bg)
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        addView(
            avatarView, LayoutParams(
                dp(20),
                dp(20)
            )
        )
        val userNameLP =
            LayoutParams(LayoutParams.WRAP_CONTENT, dp(20))
        // The 24dp start margin clears the 20dp avatar with a 4dp gap.
        userNameLP.marginStart = dp(24)
        addView(usernameView, userNameLP)
        // Scales to 95 out of 375 of the screen width; on a 1080px-wide screen that is 273px, used
        // for both sides of the grid.
        val imageMaxWdith = resources.displayMetrics.widthPixels * 95 / 375
        imagesView.staticWidth = imageMaxWdith

        contentView.maxLines = 5
        contentView.ellipsize = TextUtils.TruncateAt.END

        val contentLP =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        contentLP.topMargin = dp(36)
        addView(contentView, contentLP)

        val imagesLayoutLP =
            LayoutParams(imageMaxWdith, imageMaxWdith)
        imagesLayoutLP.topMargin = dp(36)
        addView(imagesView, imagesLayoutLP)

    }
}
