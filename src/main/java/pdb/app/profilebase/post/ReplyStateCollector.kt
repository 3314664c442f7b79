package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.community.CommunityPost
import unnamed.AppEvents
import unnamed.ContentItem
import unnamed.PostCommentCountBusEvent
import unnamed.ReplyStateChange

class ReplyStateCollector(
    private val fragment: PostCommentReplyDetailFragment
) : FlowCollector<ReplyStateChange> {
    override suspend fun emit(value: ReplyStateChange) {
        // Marked seen before any early return below.
        value.markSeen()
        val item: ContentItem? = value.item
        val position: Int = value.position
        fragment.accessRefresh()

        // A non-null item means a reply was posted; the list is set to it and the view scrolls to
        // position 1.
        if (item != null) {
            fragment.accessCommentInputSheet()?.dismiss()
            fragment.accessCommentsAdapter().setItems(listOf(item))
            fragment.accessViewModel().increaseReplyCount()
            fragment.accessScrollTo(1)
            fragment.resetCommentInput()

            // Only a CommunityPost bumps the parent count and broadcasts; other items stop here.
            val comm: CommunityPost = (item as? CommunityPost) ?: return
            fragment.accessViewModelOf(PostCommentDetailViewModel::class.java, true)
                .increaseReplyCount()
            AppEvents.post(
                PostCommentCountBusEvent(comm.boardId(), comm.postId(), position = position)
            )
        } else {
            // With no item, the sheet is closed rather than dismissed.
            fragment.accessCommentInputSheet()?.closeSheet()
        }
    }
}
