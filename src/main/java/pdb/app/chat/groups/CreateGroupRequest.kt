/*
 * Wraps a GroupApi create-group call as a suspend function. Each public constructor fills only the
 * fields that its own mode reads, and leaves the others null.
 */
package pdb.app.chat.groups

import pdb.app.im.api.CreateGroupBody
import pdb.app.im.api.models.GroupInfo
import pdb.app.network.Result
import kotlinx.coroutines.CoroutineScope
import unnamed.ApiClient
import unnamed.GroupApi
import unnamed.LanguageConstants

/**
 * Creates a group: from the settings screen's state (invoke), or from a given body tied to the
 * source [id] (run).
 */
internal class CreateGroupRequest private constructor(
    private val viewModel: ManageGroupInfoViewModel?,
    private val id: String?,
    private val body: CreateGroupBody?,
) : suspend (CoroutineScope) -> Result<GroupInfo> {

    constructor(viewModel: ManageGroupInfoViewModel) : this(viewModel, null, null)

    constructor(id: String, body: CreateGroupBody) : this(null, id, body)

    override suspend operator fun invoke(coroutineScope: CoroutineScope): Result<GroupInfo> {
        // Only an instance built from a view model can use invoke. On one built with an id and a
        // body, requireNotNull throws IllegalArgumentException here.
        val viewModel = requireNotNull(viewModel)
        val api = ApiClient.retrofit.create(GroupApi::class.java)
        // The name, the avatar upload metadata and the language id must already be set, or
        // requireNotNull throws before any network call. The related item is optional and stays
        // null when it is absent.
        val body = CreateGroupBody(
            null,
            requireNotNull(viewModel.state.value.name.value),
            null,
            requireNotNull(viewModel.state.value.avatarResult.value?.metadata),
            requireNotNull(viewModel.state.value.language.value?.id),
            null,
            relatedSource = viewModel.state.value.related.value?.let {
                with(viewModel) { it.toRelatedSource() }
            }
        )
        return api.createGroup(body = body)
    }

    /**
     * Gets its retrofit from LanguageConstants rather than ApiClient. It throws if the instance
     * was built without a body.
     */
    suspend fun run(): Result<GroupInfo> {
        return LanguageConstants
            .retrofit()
            .create(GroupApi::class.java)
            .createGroup(id, requireNotNull(body))
    }
}
