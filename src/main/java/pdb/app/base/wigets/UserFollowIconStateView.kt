/*
 * Shows an icon for a user's follow state, or hides itself when the block state is one of three
 * blocking values. It remembers the last follow status it drew and skips the redraw when the same
 * one arrives again.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import pdb.app.base.R
import unnamed.ColorUtils

class UserFollowIconStateView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = -1
) : AppCompatImageView(context, set, defStyle) {
    private var currentStatus = ""

    init {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_XY
    }

    fun updateStatus(followStatus: String, blockStatus: String) {
        // Hiding clears currentStatus, so a later call repeats the draw: "following", then
        // "blocked", then "following" again sets the icon and makes it visible once more.
        if (blockStatus == "blocked" || blockStatus == "blocking"
            || blockStatus == "enemies"
        ) {
            visibility = GONE
            currentStatus = ""

            return
        }

        if (followStatus == currentStatus) return

        // "friends" and "following" get gray icons, and every other value gets the green unfollow
        // icon.
        when (followStatus) {
            "friends" -> {
                imageTintList =
                    ColorStateList.valueOf(ColorUtils.getColorCompat(context, R.color.gray_04))
                setImageResource(R.drawable.ic_mutual)
            }

            "following" -> {
                imageTintList =
                    ColorStateList.valueOf(ColorUtils.getColorCompat(context, R.color.gray_04))
                setImageResource(R.drawable.ic_chekced)
            }

            else -> {
                imageTintList =
                    ColorStateList.valueOf(ColorUtils.getColorCompat(context, R.color.pbdgreen_04))
                setImageResource(R.drawable.ic_unfollow)
            }
        }

        visibility = VISIBLE
        currentStatus = followStatus
    }
}
