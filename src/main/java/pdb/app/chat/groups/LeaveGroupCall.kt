package pdb.app.chat.groups

import pdb.app.network.bean.NoDataResult

class LeaveGroupCall(private val byReport: Boolean, private val model: ManageGroupInfoViewModel) {

    suspend fun run(): NoDataResult {
        // byReport sends a report instead of leaving; a null group cid throws before either call.
        return if (byReport) {
            model.repositoryOf().reportGroup(requireNotNull(model.groupCidOf()))
        } else {
            model.repositoryOf().leaveGroup(requireNotNull(model.groupCidOf()))
        }
    }
}
