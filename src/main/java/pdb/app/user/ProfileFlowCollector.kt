package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UState
import unnamed.combineWith

/**
 * Distributes characters and interests to the appropriate binders.
 */
internal class ProfileFlowCollector(
    private val fragment: UserProfileFragment,
    private val isMe: Boolean
) : suspend (UState, Boolean) -> Unit {
    override suspend fun invoke(state: UState, force: Boolean) {
        // force goes to both deliveries; new binders are created on every emission.
        state.characters.combineWith(force, CharacterListBinder(fragment))
        state.interest.combineWith(force, HobbiesListBinder(fragment, isMe))
    }
}
