/*
 * A compact horizontal chip that shows the emoji for the user's feeling status, followed by a
 * dropdown arrow. It starts with the sun emoji. setStatus first looks for a configured
 * relationship wording with a matching id and shows its emoji, otherwise it maps the FeelingStatus
 * constants to built-in emojis.
 */
package pdb.app.chat.bubble

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.chat.R as ChatR
import pdb.app.common.UserContext
import pdb.app.repo.user.FeelingStatus
import pdb.app.wording.R as WordingR
import unnamed.ColorUtils
import unnamed.dp

class FeelingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    val emojiView = PBDTextView(context)

    init {
        id = ChatR.id.changeBubbleFeeling
        ColorUtils.applyClickEffect(this)
        orientation = HORIZONTAL
        setBackgroundColor(ColorUtils.getColor(context, R.color.bg_01))
        setPadding(9.dp, 2.dp, 5.dp, 2.dp)

        emojiView.textSize = 18f
        emojiView.setTextColor(Color.WHITE)
        emojiView.text = context.getString(WordingR.string.emoji_sun)
        addView(emojiView)

        val arrow = PDBImageView(context)
        // Turns the dropdown icon a quarter turn counterclockwise.
        arrow.rotation = -90f
        arrow.setImageResource(R.drawable.ic_dropdown_arrow)
        addView(
            arrow,
            LayoutParams(16.dp, 16.dp).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        )
    }

    /**
     * A configured wording whose id matches wins, even over the built-in constants below.
     */
    fun setStatus(statusId: Int?) {
        val customIcon = (UserContext.requireContext.getConfigsFlow().value)
            .userPageConfig?.relationshipWordings?.firstOrNull { it.id == statusId }?.emoji
        if (customIcon != null) {
            emojiView.text = customIcon
            return
        }
        // Null and unrecognised ids fall to the else branch and show the sun emoji, the same as
        // the default feeling.
        val emoji = when (statusId) {
            FeelingStatus.DEFAULT_FEELING.status -> context.getString(WordingR.string.emoji_sun)
            FeelingStatus.ME_TIME.status -> context.getString(WordingR.string.emoji_moon)
            FeelingStatus.IN_RELATIONSHIP.status -> context.getString(WordingR.string.emoji_star)
            else -> context.getString(WordingR.string.emoji_sun)
        }
        emojiView.text = emoji
    }
}
