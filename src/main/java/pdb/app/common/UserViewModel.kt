package pdb.app.common

import androidx.lifecycle.ViewModel

/**
 * ViewModel of a screen that works for the signed-in user.
 */
abstract class UserViewModel : ViewModel() {
    /**
     * Re-read from UserContext.current() on every access, not cached.
     */
    val userContext get() = UserContext.current()
}
