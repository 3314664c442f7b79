/*
 * Asks the view model's repository to disband the current group. It throws
 * IllegalArgumentException before the call if the view model has no groupCid.
 */
package pdb.app.chat.groups

import pdb.app.network.bean.NoDataResult
import kotlinx.coroutines.CoroutineScope

internal class DisbandGroupRequest(
    private val viewModel: ManageGroupInfoViewModel
) : suspend (CoroutineScope) -> NoDataResult {
    override suspend operator fun invoke(coroutineScope: CoroutineScope): NoDataResult {
        return viewModel.repository.disbandGroup(groupCid = requireNotNull(viewModel.groupCid))
    }
}
