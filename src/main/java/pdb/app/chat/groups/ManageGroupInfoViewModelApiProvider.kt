/*
 * Supplies a GroupApi on each invocation by creating it from the retrofit that ApiClient.instance
 * returns.
 */
package pdb.app.chat.groups

import unnamed.ApiClient
import unnamed.GroupApi

internal object ManageGroupInfoViewModelApiProvider : () -> GroupApi {
    override fun invoke(): GroupApi {
        return ApiClient.instance.retrofit().create(GroupApi::class.java)
    }
}
