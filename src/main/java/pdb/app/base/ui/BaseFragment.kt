package pdb.app.base.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.popBack

/**
 * Fragment 基类：从 [layoutRes] 创建视图，持有类型为 [T] 的 [viewModel]。
 *
 * @param shareViewModel true 时 [viewModel] 取自所在 Activity，与同一 Activity 的其他页面共享。
 */
abstract class BaseFragment<T : ViewModel>(
    @LayoutRes layoutRes: Int,
    private val viewModelClass: Class<T>,
    private val shareViewModel: Boolean = false,
) : Fragment(layoutRes) {

    val viewModel: T by lazy {
        ViewModelProvider(if (shareViewModel) requireActivity() else this)[viewModelClass]
    }

    /** A view model of [modelClass] from the activity when [fromActivity], else from this fragment. */
    fun <VM : ViewModel> sharedViewModel(modelClass: Class<VM>, fromActivity: Boolean = true): VM =
        ViewModelProvider(if (fromActivity) requireActivity() else this)[modelClass]

    /** True while the fragment is resumed and not hidden. */
    var isVisibleToUser: Boolean = false
        private set

    private var backCallback: OnBackPressedCallback? = null

    /** Runs [block] in the view's lifecycle scope, or the fragment's before the view exists. */
    fun launchInLifecycle(block: suspend CoroutineScope.() -> Unit): Job {
        val owner = if (view != null) viewLifecycleOwner else this
        return owner.lifecycleScope.launch(block = block)
    }

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchInLifecycle(block)

    /** Shows the activity's blocking loading dialog, with [text] or the default wording. */
    fun showLoading(text: String? = null) {
        val host = activity as? BaseActivity ?: return
        if (text == null) host.showBlockAlert() else host.showBlockAlert(text)
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.hideBlockAlert()
    }

    /** Called when the fragment becomes visible to the user or stops being so. */
    open fun onVisibilityChanged(visible: Boolean) {}

    /** Called with the navigation bar height whenever the host activity reports it. */
    open fun onNavBarChanged(navBarHeight: Int) {}

    /** Back press; only subclasses that override it take back presses from the activity. */
    open fun onBackPressed() {
        popBack()
    }

    /** The callback that routes back presses to [onBackPressed] while enabled. */
    fun backPressCallback(): OnBackPressedCallback {
        backCallback?.let { return it }
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        backCallback = callback
        return callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (javaClass.getMethod("onBackPressed").declaringClass != BaseFragment::class.java) {
            backPressCallback()
        }
        (activity as? BaseActivity)?.navBarHeight?.observe(viewLifecycleOwner) { height ->
            if (height >= 0) onNavBarChanged(height)
        }
    }

    override fun onResume() {
        super.onResume()
        updateVisibility(!isHidden)
    }

    override fun onPause() {
        super.onPause()
        updateVisibility(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility(!hidden && isResumed)
    }

    private fun updateVisibility(visible: Boolean) {
        if (visible == isVisibleToUser) return
        isVisibleToUser = visible
        onVisibilityChanged(visible)
    }
}
