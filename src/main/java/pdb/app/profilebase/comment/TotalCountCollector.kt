/*
 * Shows or hides the total-and-sort header based on each emitted comment count, and writes the
 * formatted total into it.
 */
package pdb.app.profilebase.comment

import android.view.View
import pdb.app.profilebase.databinding.ViewCommentSourceContentBinding
import pdb.app.wording.R
import kotlinx.coroutines.flow.FlowCollector

class TotalCountCollector(
    private val binding: ViewCommentSourceContentBinding,
    private val fragment: CommentDetailFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        updateTotalCount(value)
    }

    private fun updateTotalCount(totalCount: Int) {
        binding.totalAndSort.root.visibility = if (totalCount > 0) View.VISIBLE else View.GONE
        // The text is still updated when the count is zero and the header is gone.
        binding.totalAndSort.tvTotalInfo.text = fragment.getString(
            R.string.x_total,
            totalCount
        )
    }
}
