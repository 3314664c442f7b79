/*
 * Acts on successful item changes by refreshing either the source comment's header views or one
 * row of the fragment's comment list. Every change with another load state goes on unchanged to
 * the downstream collector.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import pdb.app.repo.community.CommunityPost
import unnamed.ItemChange
import unnamed.LoadState

internal class ImageFilterCollector(
    private val downstream: FlowCollector<ItemChange>,
    private val binding: ViewCommentReplySourceContentBinding,
    private val fragment: PostCommentReplyDetailFragment
) : FlowCollector<ItemChange> {
    override suspend fun emit(value: ItemChange) {
        val item = value.item
        val index = value.index
        val loadState = value.loadState
        // Successful changes are applied to the views here; all others go on downstream
        if (loadState == LoadState.SUCCESS) {
            // A negative position marks the source comment itself, which is shown in the header
            // binding rather than in the list.
            if (value.position < 0) {
                binding.commentSource.apply {
                    tvCommentContent.text = item.content()
                    // Only CommunityPost items carry images. Any other item type clears the images
                    // layout with an empty list.
                    imagesLayout.bindImages((item as? CommunityPost)?.postImages() ?: emptyList())
                }
            } else {
                // The list row is chosen by index, not by position.
                fragment.commentsAdapter.notifyItemChanged(index)
            }
        }
        if (value.loadState != LoadState.SUCCESS) {
            downstream.emit(value)
        }
    }
}
