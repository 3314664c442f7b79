/*
 * Loads an AI friend's detail by id and passes the response error to handleError. It then prefills
 * UiState with communityAIFriend through ApplyAIFriendUpdate.
 */
package pdb.app.fundation.ai

import unnamed.handleError

internal suspend fun fetchAIFriendDetailRequest(model: ManageAIFriendViewModel, id: String) {
    val detailData = model.repository.getAiFriendDetail(id).apply {
        error.handleError()
    }.data
    model.updateState(ApplyAIFriendUpdate(detailData.communityAIFriend))
}
