package pdb.app.base.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 底部弹窗基类。
 *
 * @param fullScreen 弹窗铺满屏幕（延伸到状态栏下），内容顶部让出状态栏高度（见 [applyTopPadding]）。
 * @param expandable 打开即完全展开，跳过折叠状态。
 * @param dragEnable 是否允许拖动弹窗。
 */
open class BaseBottomSheetDialogFragment @JvmOverloads constructor(
    private val fullScreen: Boolean = false,
    private val expandable: Boolean = false,
    private val dragEnable: Boolean = true,
) : BottomSheetDialogFragment() {

    val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>?
        get() = (dialog as? BottomSheetDialog)?.behavior

    /** Height the collapsed sheet shows; null keeps the behaviour's default. */
    open val peekHeight: Int? get() = null

    /** Largest height of the sheet; null leaves it unbounded. */
    open val maxHeight: Int? get() = getScreenHeight()

    /** Height the sheet may take, when it should differ from the default. */
    open fun getScreenHeight(): Int? = null

    /** Title of the sheet, if it has one. */
    open fun getTitleResId(): Int? = null

    /** Called when the sheet is dismissed, to hand its result to whoever waits for it. */
    open fun notifyResult() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyResult()
    }

    /** Called with each new BottomSheetBehavior state. */
    open fun onSheetStateChanged(state: Int) {}

    /** Called with the soft keyboard's height, 0 when it closes. */
    open fun onKeyboardHeightChanged(height: Int) {}

    /**
     * The status bar height a full-screen sheet leaves above its content. By default it becomes
     * [applyTopMargin], then [setContentTopMargin], then the root view's top padding; overriding
     * any of them places it elsewhere.
     */
    open fun applyTopPadding(view: View, topPadding: Int) = applyTopMargin(view, topPadding)

    open fun applyTopMargin(view: View, topMargin: Int) = setContentTopMargin(view, topMargin)

    open fun setContentTopMargin(view: View, topMargin: Int) {
        view.updatePadding(top = topMargin)
    }

    /** The navigation bar height kept free below the content. */
    open fun applyBottomPadding(padding: Int) {
        view?.updatePadding(bottom = padding)
    }

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) = onSheetStateChanged(newState)

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialogWithOutsideCall(requireContext(), theme, true, isCancelable, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (fullScreen) applyTopPadding(v, bars.top)
            applyBottomPadding(bars.bottom)
            onKeyboardHeightChanged(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
            insets
        }
    }

    override fun onStart() {
        super.onStart()
        val behavior = bottomSheetBehavior ?: return
        peekHeight?.let { behavior.peekHeight = it }
        maxHeight?.let { behavior.maxHeight = it }
        behavior.isDraggable = dragEnable
        if (fullScreen) {
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                it.layoutParams = it.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            }
        }
        if (fullScreen || expandable) {
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        behavior.removeBottomSheetCallback(sheetCallback)
        behavior.addBottomSheetCallback(sheetCallback)
    }
}
