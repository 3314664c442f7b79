/*
 * Wraps the view inflated by BaseFragment in a StateLayout and returns the result of attachContent
 * as the fragment's root view, keeping it in stateLayout for subclasses.
 */
package pdb.app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import pdb.app.base.wigets.StateLayout

/**
 * 带 [StateLayout] 的 Fragment 基类。
 *
 * 自动将内容视图包装在 [StateLayout] 中。
 *
 * @param T ViewModel 类型。
 */
abstract class BaseStateFragment<T : ViewModel>(
    @LayoutRes layoutRes: Int,
    private val viewModelClass: Class<T>,
    private val shareViewModel: Boolean = false,
) : BaseFragment<T>(layoutRes, viewModelClass, shareViewModel) {

    /**
     * 包装内容视图的状态布局。
     */
    lateinit var stateLayout: StateLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = StateLayout(requireContext())
        // The !! throws if the base class returns no view; stateLayout is uninitialized until the
        // next line, so reading it any earlier throws.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)!!
        stateLayout = layout.attachContent(contentView)
        return stateLayout
    }

}
