/*
 * Sends a profile UState's characters and interests through ifChanged to their binders, passing
 * the force flag along.
 */
package pdb.app.user

import pdb.app.user.HomeUserProfileViewModel.UState
import unnamed.ifChanged

/**
 * Distributes characters and interests to the appropriate binders.
 */
internal class ProfileFlowCollector(
    private val fragment: UserProfileFragment,
    private val isMe: Boolean
) : suspend (UState, Boolean) -> Unit {
    override suspend fun invoke(state: UState, force: Boolean) {
        // Binders are built fresh on each call and keep only the fragment and isMe.
        state.characters.ifChanged(force, CharacterListBinder(fragment))
        state.interest.ifChanged(force, HobbiesListBinder(fragment, isMe))
    }
}
