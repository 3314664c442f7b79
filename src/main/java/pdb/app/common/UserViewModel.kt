package pdb.app.common

import androidx.lifecycle.ViewModel

/**
 * ViewModel of a screen that works for the signed-in user.
 */
abstract class UserViewModel : ViewModel() {
    /**
     * Re-read from UserContext.requireContext on every access, not cached.
     */
    val userContext: UserContext get() = UserContext.requireContext

    /** Log tag: the concrete view model's simple name. */
    val TAG: String get() = javaClass.simpleName
}
