/*
 * Collects a stream of comment totals and shows each one in the header. The total-and-sort bar is
 * visible only for a positive count, and its label is filled from the x_total string with that
 * number.
 */
package pdb.app.profilebase.post

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import pdb.app.wording.R

class CommentCountCollector(
    private val sourceBinding: ViewPsotCommentSourceContentBinding,
    private val fragment: PostCommentDetailFragment,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        handleTotal(value)
    }

    private fun handleTotal(total: Int) {
        sourceBinding.totalAndSort.root.isVisible = total > 0
        sourceBinding.totalAndSort.tvTotalInfo.text = fragment.getString(R.string.x_total, total)
    }
}
