/*
 * A ConstraintLayout that inflates the group-invite guide into itself, adds 20dp of bottom
 * padding, and exposes the result as a view binding.
 */
package pdb.app.chat.groups

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import pdb.app.chat.R
import pdb.app.chat.databinding.ViewGroupChatInvitGuideBinding
import unnamed.dp

class GroupInviteGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_group_chat_invit_guide, this, true)
        setPadding(paddingLeft, paddingTop, paddingRight, 20.dp)
    }

    /**
     * Property initializers and init blocks run in source order, so this bind runs after the
     * inflate above has added the children it looks up.
     */
    val binding = ViewGroupChatInvitGuideBinding.bind(this)
}
