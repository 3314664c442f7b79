/*
 * Answers whether the create-AI-friend entry should show, reading the fragment's current profile
 * state.
 */
package pdb.app.user.profile

class CreateAIFriendVisibilityProvider(private val fragment: ProfileDetailFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        val data = fragment.viewModel.profileStateFlow.value.data
        // This is false when the state data is absent or the flag is false.
        return data?.profile?.showCreateAIFriend == true
    }
}
