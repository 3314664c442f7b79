package pdb.app.common

import androidx.annotation.LayoutRes
import pdb.app.base.ui.BaseStateFragment

abstract class BaseUserFragment<T : UserViewModel>(
    @LayoutRes layoutId: Int,
    viewModelClass: Class<T>,
    wrapFsm: Boolean = false
) : BaseStateFragment<T>(layoutId, viewModelClass, wrapFsm) {
    /**
     * Re-read from UserContext.requireContext on every access, not cached.
     */
    val userContext get() = UserContext.requireContext
}
