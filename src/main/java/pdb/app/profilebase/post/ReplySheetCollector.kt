/*
 * Opens a reply input sheet for each item change it receives. The send details come from the
 * fragment's board and post ids and from the changed item. The shown sheet is stored back on the
 * fragment.
 */
package pdb.app.profilebase.post

import androidx.core.net.toUri
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.profilebase.comment.BlockingCommentInputSheet
import pdb.app.profilebase.comment.SendInfo
import pdb.app.repo.audios.AudioInfo
import pdb.app.repo.community.CommunityPost
import pdb.app.wording.R
import unnamed.ItemChange

internal class ReplySheetCollector(
    private val fragment: PostCommentReplyDetailFragment
) : FlowCollector<ItemChange> {
    override suspend fun emit(value: ItemChange) {
        sendReply(value)
    }

    private fun sendReply(change: ItemChange) {
        val item = change.item
        val index = change.index
        val factory = BlockingCommentInputSheet
        val info = SendInfo(
            fragment.boardId,
            fragment.postId,
            item.id(),
            item.content(),
            true,
            item.referId(),
            true,
            images = (item as? CommunityPost)?.postImages(),
            audioMetadata = (item as? CommunityPost)?.audios()?.map {
                // Each audio entry's URL string is parsed into a Uri, and its duration is
                // converted to Float.
                AudioInfo(it.url.toUri(), it.duration.toFloat(), it.metadata)
            },
            functionList = item.functionList()
        )
        // Audio posting is allowed only for a CommunityPost whose board exists and permits it.
        // Otherwise it is false.
        val canPostAudio = (item as? CommunityPost)?.board()?.canPostAudio ?: false
        val sheet = factory.create(info, true, canPostAudio)
        val str = fragment.getString(R.string.reply_to_x, item.authorUsername())
        // The title names the item's author. The action handler gets the same item and index, so
        // it can act on that entry later.
        fragment.commentInputSheet = sheet.showInput(
            str, fragment.parentFragmentManager, CommentActionHandler(fragment, item, index)
        )
    }
}
