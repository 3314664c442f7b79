package pdb.app.user.profile

import unnamed.AIFriendAPIModel
import unnamed.Resource

class AIFriendsCollector(
    private val fragment: ProfileDetailFragment,
) {
    suspend fun handleAiFriends(g: Resource<List<AIFriendAPIModel>>) {
        // Null data is passed on as an empty list.
        ProfileDetailFragment.getBindingFrom(fragment).aiFriendView.setAiFriends(
            g.data.orEmpty()
        )
    }
}
