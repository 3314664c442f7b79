/*
 * Forwards an AI-friend list resource to the fragment's AI friend view, where null data becomes an
 * empty list.
 */
package pdb.app.user.profile

import unnamed.ListItem
import unnamed.Resource

class AIFriendsCollector(
    private val fragment: ProfileDetailFragment,
) {
    suspend fun handleAiFriends(resource: Resource<List<ListItem>>) {
        fragment.binding.aiFriendView.setAiFriends(
            resource.data.orEmpty()
        )
    }
}
