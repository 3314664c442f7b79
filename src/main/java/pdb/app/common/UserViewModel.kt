package pdb.app.common

import pdb.app.base.ui.BaseViewModel

/** A view model of the signed-in user's screens. */
abstract class UserViewModel : BaseViewModel() {
    /** Re-read from UserContext on every access, not cached. */
    val userContext get() = UserContext.current()

    /** Log tag: the view model's class name. */
    val TAG: String get() = className
}
