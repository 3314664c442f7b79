/*
 * Reacts to each create-comment event from the detail page's input sheet. A missing analysis only
 * stops the sheet's loading. Otherwise the sheet is dismissed and the reply count is raised. The
 * analysis then either replaces the adapter's items or is prepended into the ContentItem at the
 * event's position. Every successful case ends by reloading the comments.
 */
package pdb.app.profilebase.comment

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.common.track.Track
import unnamed.ContentItem
import unnamed.CreateCommentEvent

/**
 * Inserts a newly created analysis into the list, or appends it to the comment it replies to.
 */
class AnalysisCollector(
    private val fragment: CommentDetailFragment
) : FlowCollector<CreateCommentEvent> {

    override suspend fun emit(value: CreateCommentEvent) {
        this.handleAnalysis(value)
    }

    suspend fun handleAnalysis(event: CreateCommentEvent) {
        event.sendInfo
        val position = event.position
        val analysis = event.profileAnalysis
        // With no analysis (the send failed) there is nothing to insert: the sheet stops loading
        // and stays open, and the list is left untouched.
        if (analysis == null) {
            val commentInputSheet = fragment.commentInputSheet
            if (commentInputSheet != null) {
                commentInputSheet.hideLoading()
            }
        } else {
            val commentInputSheet = fragment.commentInputSheet
            if (commentInputSheet != null) {
                commentInputSheet.dismiss()
            }
            val viewModel = fragment.viewModel
            viewModel.increaseReplyCount()
            // A negative position is not a row index, so the whole list becomes this single
            // analysis, followed by a scroll to the source content and a tracking call.
            if (position < 0) {
                fragment.commentsAdapter.setItems(listOf(analysis))
                fragment.scrollToSourceContent()
                val value = fragment.viewModel.state.value
                val comment = value.data
                if (comment != null) {
                    val profileId = comment.profileId()
                    if (profileId != null) {
                        val profileName = comment.profileName()
                        // Tracking needs a profile id; a missing profile name is logged as an
                        // empty string, and the last argument is the analysis text's character
                        // count.
                        Track.logProfileReply(profileId, profileName ?: "", analysis.content().length)
                    }
                }
            } else {
                val item = fragment.commentsAdapter.getItem(position)
                val comment = if (item is ContentItem) item else null
                if (comment != null) {
                    comment.preAppendComment(analysis)
                }
                // The row is redrawn even when the item there is not a ContentItem and nothing was
                // prepended.
                fragment.commentsAdapter.notifyItemChanged(position)
            }
            fragment.reloadComments()
        }
    }
}
