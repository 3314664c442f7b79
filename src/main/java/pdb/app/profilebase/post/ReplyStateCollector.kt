package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.community.CommunityPost
import unnamed.AppEvents
import unnamed.ContentItem
import unnamed.PostCommentCountBusEvent
import unnamed.SendState as ReplyStateChange

class ReplyStateCollector(
    private val fragment: PostCommentReplyDetailFragment
) : FlowCollector<ReplyStateChange> {
    override suspend fun emit(value: ReplyStateChange) {
        val item: ContentItem? = value.comment
        val position: Int = value.position

        // A non-null item means a reply was posted; it is put first in the list and the view
        // scrolls to position 1 (the row after the source header).
        if (item != null) {
            fragment.commentInputSheet?.dismiss()
            fragment.commentsAdapter.prependItems(listOf(item))
            fragment.viewModel.increaseReplyCount()
            fragment.scrollToPosition(1)

            // Only a CommunityPost bumps the parent count and broadcasts; other items stop here.
            val comm: CommunityPost = (item as? CommunityPost) ?: return
            fragment.sharedViewModel(PostCommentDetailViewModel::class.java, true)
                .increaseReplyCount()
            AppEvents.post(
                PostCommentCountBusEvent(comm.boardId(), comm.postId(), position = position)
            )
        } else {
            // With no item (a failed send), the sheet stays open with its text; only its loading
            // ends.
            fragment.commentInputSheet?.hideLoading()
        }
    }
}
