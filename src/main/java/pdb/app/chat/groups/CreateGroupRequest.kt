package pdb.app.chat.groups

import pdb.app.im.api.CreateGroupBody
import pdb.app.im.api.models.GroupInfo
import pdb.app.network.Result
import kotlinx.coroutines.CoroutineScope
import unnamed.ApiClient
import unnamed.GroupApi

internal class CreateGroupRequest(
    private val viewModel: ManageGroupInfoViewModel
) : suspend CoroutineScope.() -> Result<GroupInfo> {
    override suspend operator fun invoke(coroutineScope: CoroutineScope): Result<GroupInfo> {
        val api = ApiClient.instance.retrofit().create(GroupApi::class.java)
        // Each requireNotNull throws IllegalArgumentException before any request is sent if the
        // name, avatar metadata or language id is unset.
        val body = CreateGroupBody(
            null,
            requireNotNull(viewModel.state.value.name.value),
            null,
            requireNotNull(viewModel.state.value.avatarResult.value?.metadata),
            requireNotNull(viewModel.state.value.language.value?.id),
            null,
            related = viewModel.state.value.related.value?.let {
                // related is optional. When it is unset, the body carries null.
                viewModel.relatedSourceOf(it)
            }
        )
        return api.createGroup(body = body)
    }
}
