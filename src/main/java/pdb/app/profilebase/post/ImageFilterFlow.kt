/*
 * Wraps an upstream change flow so that each collection routes values through an
 * ImageFilterCollector bound to the given source-content binding and fragment.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import unnamed.ItemChange

internal class ImageFilterFlow(
    private val upstream: Flow<ItemChange>,
    private val binding: ViewCommentReplySourceContentBinding,
    private val fragment: PostCommentReplyDetailFragment
) : Flow<ItemChange> {
    override suspend fun collect(collector: FlowCollector<ItemChange>) {
        upstream.collect(ImageFilterCollector(collector, binding, fragment))
    }
}
