package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UState
import unnamed.deliver

/**
 * Distributes characters and interests to the appropriate binders.
 */
internal class ProfileFlowCollector(
    private val fragment: UserProfileFragment,
    private val isMe: Boolean
) : suspend (UState, Boolean) -> Unit {
    override suspend fun invoke(state: UState, force: Boolean) {
        // force goes to both deliveries; new binders are created on every emission.
        deliver(state.characters, force, CharacterListBinder(fragment))
        deliver(state.interest, force, HobbiesListBinder(fragment, isMe))
    }
}
