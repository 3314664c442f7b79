/*
 * Deletes an AI friend by id, returning handleError's result for the error.
 */
package pdb.app.fundation.ai

import unnamed.handleError

internal suspend fun deleteAIFriendRequest(model: ManageAIFriendViewModel, id: String): Boolean =
    model.repository.deleteAiFriend(
        id
    ).error.handleError()
