package pdb.app.chat.groups

import pdb.app.im.api.CreateGroupBody
import pdb.app.im.api.models.GroupInfo
import pdb.app.network.Result

class CreateGroupRequest(private val id: String, private val body: CreateGroupBody) {

    suspend fun run(): Result<GroupInfo> {
        // A new GroupApi proxy is created on every call from the shared retrofit instance.
        return LanguageConstants.instance
            .retrofit
            .create(GroupApi::class.java)
            .createGroup(id, body)
    }
}
