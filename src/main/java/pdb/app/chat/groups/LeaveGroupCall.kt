/*
 * Leaves the view model's group through its repository and passes byReport on as the second
 * argument; requireNotNull throws IllegalArgumentException before any call if groupCid is null.
 */
package pdb.app.chat.groups

import pdb.app.network.bean.NoDataResult

class LeaveGroupCall(private val byReport: Boolean, private val model: ManageGroupInfoViewModel) {

    suspend fun run(): NoDataResult {
        return if (byReport) {
            model.repository.leaveGroup(requireNotNull(model.groupCid), true)
        } else {
            model.repository.leaveGroup(requireNotNull(model.groupCid), false)
        }
    }
}
