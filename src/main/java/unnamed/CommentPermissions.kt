package unnamed

import android.content.Context
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showWarningTextToast
import pdb.app.wording.R

/** Whether a board takes new comments from this user. */
object CommentPermissions {
    /** A banned board refuses them, with the same warning an edit gets there. */
    fun check(board: BoardInfo, context: Context): Boolean {
        if (board.isBanned()) {
            AppToast.showWarningTextToast(context.getString(R.string.board_can_not_reply_of_banned))
            return false
        }
        return true
    }
}
