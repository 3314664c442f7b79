package pdb.app.common

import androidx.lifecycle.ViewModel

/**
 * A view model of a screen of the signed-in user.
 */
abstract class UserViewModel : ViewModel() {
    /** The signed-in user's context, read on each access. */
    val userContext: UserContext get() = UserContext.requireContext

    fun currentUser(): UserContext = userContext
}
