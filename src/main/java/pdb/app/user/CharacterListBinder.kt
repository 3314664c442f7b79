/*
 * Pushes a roles list and its link into the fragment's character adapter, and shows the character
 * list only when roles are present.
 */
package pdb.app.user

import androidx.core.view.isVisible
import pdb.app.repo.user.Role

/**
 * Binds character list to the character adapter and manages visibility.
 */
internal class CharacterListBinder(
    private val fragment: UserProfileFragment
) : (Pair<List<Role>?, String?>?) -> Unit {
    override fun invoke(rolesAndLink: Pair<List<Role>?, String?>?) {
        // A null pair, a null list or an empty list hides the list.
        fragment.binding.rvCharacters.isVisible = rolesAndLink?.first?.isNotEmpty() == true
        fragment.characterAdapter.replaceItems(rolesAndLink?.first ?: emptyList())
        fragment.characterAdapter.characterLink = rolesAndLink?.second
    }
}
