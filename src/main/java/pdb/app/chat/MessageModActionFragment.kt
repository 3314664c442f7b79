/*
 * Builds a bottom sheet in code: a reaction picker row, then one text row per action. Each row
 * gets an id from the base resources so the onAction callback can tell them apart. Reply and copy
 * are always offered, then delete when the message's user is the current user and report
 * otherwise. Picking a reaction passes its key to onEmoji, and picking a row passes the row's id
 * to onAction. Either choice closes the sheet.
 */
package pdb.app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pdb.app.base.R as BaseR
import pdb.app.base.wigets.PBDTextView
import pdb.app.chat.widgets.ReactionPickerListView
import pdb.app.common.UserContext
import pdb.app.wording.R as WordingR
import unnamed.LocalReaction
import unnamed.MessageListItem
import unnamed.dp

/**
 * The actions on a long-pressed message: a reaction picker, reply, copy, and delete for own
 * messages or report for the others'.
 */
class MessageModActionFragment : BottomSheetDialogFragment() {
    /**
     * Set only by show before the sheet appears. It is null again when the system recreates the
     * fragment, since plain fields are not saved.
     */
    private var item: MessageListItem.MessageItem? = null
    private var onAction: ((Int) -> Unit)? = null
    private var onEmoji: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val message = item
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (message == null) {
            // Recreated without its message: nothing to act on.
            dismissAllowingStateLoss()
            return root
        }
        root.addView(ReactionPickerListView(context).apply {
            submitReactions(LocalReaction.reactions)
            onReactionClick = { reaction ->
                onEmoji?.invoke(reaction.key)
                dismissAllowingStateLoss()
            }
        })
        val actions = buildList {
            add(BaseR.id.common_reply to WordingR.string.common_reply)
            add(BaseR.id.common_copy to WordingR.string.common_copy)
            if (UserContext.isCurrentUser(message.message.user.id)) {
                add(BaseR.id.common_delete to WordingR.string.common_delete)
            } else {
                add(BaseR.id.common_report to WordingR.string.common_report)
            }
        }
        actions.forEach { (id, text) ->
            root.addView(PBDTextView(context).apply {
                this.id = id
                setText(text)
                textSize = 16f
                val padding = dp(16, context)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // Passes the resource id the row was given, such as BaseR.id.common_report.
                    onAction?.invoke(id)
                    dismissAllowingStateLoss()
                }
            })
        }
        return root
    }

    companion object {
        /**
         * Creates a new sheet on each call under the tag MessageModAction. Nothing here dismisses
         * an earlier one.
         */
        fun show(
            fragmentManager: FragmentManager,
            item: MessageListItem.MessageItem,
            anchor: View,
            onAction: (Int) -> Unit,
            onEmoji: (String) -> Unit,
        ) {
            MessageModActionFragment().apply {
                this.item = item
                this.onAction = onAction
                this.onEmoji = onEmoji
            }.show(fragmentManager, "MessageModAction")
        }
    }
}
