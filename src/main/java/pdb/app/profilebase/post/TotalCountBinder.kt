/*
 * Shows each emitted total count in the header's total info label, formatted through the x_total
 * string resource.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding
import pdb.app.wording.R

class TotalCountBinder(
    private val binding: ViewCommentReplySourceContentBinding,
    private val fragment: PostCommentReplyDetailFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        binding.tvTotalInfo.text = fragment.getString(R.string.x_total, value)
    }
}
