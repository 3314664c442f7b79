package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.community.CommunityPost
import unnamed.ItemChange

internal class ReplyFilterCollector(
    private val downstream: FlowCollector<ItemChange>,
    private val fragment: PostCommentReplyDetailFragment
) : FlowCollector<ItemChange> {
    override suspend fun emit(value: ItemChange) {
        val flag = fragment.isResumed
        // referFeedId is only looked up when the flag is set; otherwise it stays null.
        val referFeedId = if (flag) (value.latestItem as? CommunityPost)?.referFeedId() else null
        // With the flag set, items referring to a feed pass; otherwise only changes of the source comment itself
        val pass = if (flag && !referFeedId.isNullOrEmpty()) {
            true
        } else value.position < 0 && value.latestItem.id() == fragment.sourceComment?.id()
        if (pass) {
            downstream.emit(value)
        }
    }
}
