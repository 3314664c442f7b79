/*
 * Displays one list-status view at a time (loading, no-more footer, error with retry, or empty)
 * inside a FrameLayout, with behaviour fixed by constructor flags. Each child view is created
 * lazily the first time showState needs it, from the matching custom view or a default, then kept
 * and toggled by visibility. showState shows the child for the state, hides the others that exist
 * and sets the container's own visibility. When notifyAdapter is set, it also tells the attached
 * adapter whether the item is visible. The loading and error views can raise the container's
 * minimum height to their measured height.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import pdb.app.base.R
import pdb.app.base.toast.VibratorHelper
import pdb.app.base.ui.CustomViewAdapter
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.LoadState

class LoadStatusView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    minHeightDp: Int? = null,
    private val dividerEnabled: Boolean = false,
    private val showOnNoMore: Boolean = true,
    private val footerText: String? = null,
    private val dividerColor: Int? = null,
    private val showEmptyView: Boolean = false,
    private val customLoadingView: View? = null,
    private val customFooterView: View? = null,
    private val customEmptyView: View? = null,
    private val customErrorView: View? = null,
    private val notifyAdapter: Boolean = false,
    private val hideOnEmpty: Boolean = true,
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Null until first requested; showState hides only the views that already exist.
     */
    private var loadingView: View? = null

    private var footerView: View? = null

    private var emptyView: View? = null

    private var errorView: View? = null

    /**
     * Receives setItemVisible calls from showState only when notifyAdapter is true.
     */
    var attachedAdapter: CustomViewAdapter? = null

    init {
        // The minimum height is given in dp and converted to pixels once here.
        if (minHeightDp != null) {
            minimumHeight = DensityUtils.dpToPx(minHeightDp, context)
        }
        loadingView?.apply {
            visibility = GONE
            addView(this, layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        errorView?.apply {
            isGone = true
            addView(this, layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        // A custom empty view is attached and hidden up front, so getEmptyView returns it without
        // adding it a second time.
        customEmptyView?.apply {
            emptyView = customEmptyView
            isGone = true
            addView(this, layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        footerView?.apply {
            isGone = true
            addView(this, layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun showState(state: LoadState) {
        when (state) {
            LoadState.LOADING -> {
                isVisible = true
                getLoadingView().isVisible = true
                errorView?.isGone = true
                footerView?.isGone = true
                emptyView?.isGone = true
            }

            // With showOnNoMore false the whole container is hidden and no footer is created.
            LoadState.NO_MORE -> {
                isVisible = showOnNoMore
                if (showOnNoMore) {
                    getFooterView().isVisible = true
                }
                loadingView?.isGone = true
                errorView?.isGone = true
                emptyView?.isGone = true
            }

            LoadState.ERROR -> {
                isVisible = true
                getErrorView().isVisible = true
                footerView?.isGone = true
                loadingView?.isGone = true
                emptyView?.isGone = true
            }

            LoadState.EMPTY -> {
                // Without showEmptyView no child is shown, and hideOnEmpty decides whether the
                // container stays visible as blank space.
                if (showEmptyView) {
                    isVisible = true
                    getEmptyView().isVisible = true
                    loadingView?.isGone = true
                    footerView?.isGone = true
                    errorView?.isGone = true
                } else {
                    loadingView?.isGone = true
                    footerView?.isGone = true
                    errorView?.isGone = true
                    emptyView?.isGone = true
                    isVisible = !hideOnEmpty
                }
            }

            else -> {
                loadingView?.isGone = true
                footerView?.isGone = true
                errorView?.isGone = true
                emptyView?.isGone = true
                isVisible = !hideOnEmpty
            }
        }
        // Reports the container's visibility as set by the branches above, so the adapter can show
        // or hide this item to match.
        if (notifyAdapter) {
            attachedAdapter?.setItemVisible(visibility == VISIBLE)
        }
    }

    /**
     * Changes text only when the footer exists and is a PDBDividerTextView; a custom footer, or
     * one not yet created, is left as it is.
     */
    fun setFooter(text: CharSequence) {
        (footerView as? PDBDividerTextView)?.text = text
    }

    /**
     * Plays a short vibration tick, then calls the retry callback if one is set.
     */
    private fun onRetryClick(view: View) {
        VibratorHelper.vibrateTick()
        onErrorRetryClick?.invoke()
    }

    private fun getErrorView(): View {
        if (this.errorView == null) {
            this.errorView = (customErrorView ?: ErrorRetryView(context, null, 0, false))
                .apply {
                    addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    // Only the default error view gets a retry listener; a custom error view has
                    // to handle retry on its own.
                    if (this is ErrorRetryView) {
                        this.retryButton.setOnClickListener {
                            onRetryClick(it)
                        }
                    }
                    adjustMinHeight(this)
                }
        }
        return this.errorView!!
    }

    /**
     * Raises minimumHeight to the view's measured height and never lowers it; for example, a 120
     * px loading view in a container with an 80 px minimum makes the minimum 120 px. A view that
     * is not yet laid out is checked just before its next draw.
     */
    private fun adjustMinHeight(view: View) {
        if (view.isLaidOut) {
            if (view.measuredHeight > minimumHeight) {
                minimumHeight = view.measuredHeight
            }
        } else {
            view.doOnPreDraw {
                if (it.measuredHeight > minimumHeight) {
                    minimumHeight = it.measuredHeight
                }
            }
        }
    }

    private fun getFooterView(): View {
        if (this.footerView == null) {
            this.footerView = (customFooterView
                ?: PDBDividerTextView(context).apply {
                    enableDivider = this@LoadStatusView.dividerEnabled
                    dividerColor = (
                        this@LoadStatusView.dividerColor
                            ?: ColorUtils.getColorCompat(context, R.color.gray_05)
                    )
                    setText(footerText ?: context.getString(pdb.app.wording.R.string.common_footer_text))
                    setTextColor(
                        this@LoadStatusView.dividerColor
                            ?: ColorUtils.getColorCompat(context, R.color.gray_04)
                    )
                    textSize = 12F
                }).apply {
                isVisible = false
                // Centered horizontally with 32dp above, 24dp at each side and 82dp below.
                addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = DensityUtils.dpToPx(32, context)
                    marginStart = DensityUtils.dpToPx(24, context)
                    marginEnd = marginStart
                    bottomMargin = DensityUtils.dpToPx(82, context)
                })
            }

            // Runs once, right after the footer is first created and attached, and not on later
            // calls.
            onSetupFooter?.invoke()
        }

        return footerView!!
    }

    private fun getEmptyView(): View {
        if (this.emptyView == null) {
            this.emptyView = (customEmptyView ?: EmptyView(context)).apply {
                addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        }
        return this.emptyView!!
    }

    fun getLoadingView(): View {
        if (this.loadingView == null) {
            this.loadingView = (customLoadingView
                ?: LayoutInflater.from(context).inflate(R.layout.item_loading_with_text, this, false))
                .apply {
                    addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    adjustMinHeight(this)
                }
        }
        return this.loadingView!!
    }

    /**
     * Called when the default error view's retry button is tapped.
     */
    var onErrorRetryClick: (() -> Unit)? = null

    /**
     * Called once, when the footer is first created.
     */
    var onSetupFooter: (() -> Unit)? = null
}
