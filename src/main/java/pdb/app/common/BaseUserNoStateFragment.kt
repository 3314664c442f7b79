package pdb.app.common

import androidx.annotation.LayoutRes
import pdb.app.base.ui.BaseFragment

abstract class BaseUserNoStateFragment<T : UserViewModel>(
    @LayoutRes layoutId: Int,
    viewModelClass: Class<T>,
    wrapFsm: Boolean = false
) : BaseFragment<T>(layoutId, viewModelClass, wrapFsm) {
    /**
     * Re-read from UserContext.requireContext on every access, not cached.
     */
    val userContext get() = UserContext.requireContext
}
