/*
 * Fetches the invite link for the given group id. It delegates to the view model's repository and
 * returns that Result as it is.
 */
package pdb.app.chat.groups

import pdb.app.im.api.models.GroupInviteLink
import pdb.app.network.Result
import kotlinx.coroutines.CoroutineScope

internal class GetShareLinkRequest(
    private val viewModel: ManageGroupInfoViewModel,
    private val groupId: String
) : suspend (CoroutineScope) -> Result<GroupInviteLink> {
    override suspend operator fun invoke(coroutineScope: CoroutineScope): Result<GroupInviteLink> {
        return viewModel.repository.getGroupInviteLink(groupId)
    }
}
