package unnamed

import android.content.Context
import pdb.app.wording.R

/**
 * True when the user has joined this board. Otherwise a toast says the board must be joined
 * first (or that the join request is still pending) and false is returned; [action] names what
 * waits on the join.
 */
fun BoardItem.ensureJoined(context: Context, action: String): Boolean {
    return when (joinState()) {
        2 -> true
        1 -> {
            showToast(context.getString(R.string.board_can_not_reply_of_join_pending))
            false
        }
        else -> {
            showToast(context.getString(R.string.join_board_hint))
            false
        }
    }
}
