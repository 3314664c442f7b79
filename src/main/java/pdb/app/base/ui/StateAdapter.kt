/*
 * Keeps one LoadState and turns each change of it into an insert, remove or change of the single
 * row at position 0.
 */
package pdb.app.base.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.wigets.StateLayout
import unnamed.LoadState

/**
 * One row after a list's items showing its empty layout, or the error view with a retry, no taller
 * than [maxHeight]. Every other state shows no row.
 */
class StateAdapter(
    private val maxHeight: Int,
    @LayoutRes private val emptyLayoutId: Int,
    private val onEmptyView: ((View) -> Unit)? = null,
    private val onRetryClick: (() -> Unit)? = null,
) : RecyclerView.Adapter<StateAdapter.ViewHolder>() {

    /**
     * Starts at NONE, so there is no row until setState gives a shown state.
     */
    private var state = LoadState.NONE

    private fun shows(state: LoadState) =
        state == LoadState.EMPTY || state == LoadState.NO_MORE || state == LoadState.ERROR

    fun setState(state: LoadState) {
        // The same state again returns early, so the row is not rebound.
        if (this.state == state) return
        val wasShown = shows(this.state)
        this.state = state
        val shown = shows(state)
        when {
            // The row stays and rebinds, as in EMPTY to ERROR.
            wasShown && shown -> notifyItemChanged(0)
            // For example ERROR to LOADING removes the row.
            wasShown -> notifyItemRemoved(0)
            shown -> notifyItemInserted(0)
        }
    }

    override fun getItemCount(): Int = if (shows(state)) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The empty and retry handlers are set once here, not on each bind.
        val stateLayout = StateLayout(parent.context, emptyId = emptyLayoutId)
        stateLayout.emptyBinding = onEmptyView
        stateLayout.onErrorRetryClick = { onRetryClick?.invoke() }
        val container = object : FrameLayout(parent.context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                // The width spec passes through; the height may be anything up to maxHeight, so a
                // taller state layout is cut to it.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
            }
        }
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container.addView(stateLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(container, stateLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // NO_MORE is drawn with the empty layout, so it looks the same as EMPTY.
        holder.stateLayout.setState(if (state == LoadState.NO_MORE) LoadState.EMPTY else state)
    }

    class ViewHolder(view: View, val stateLayout: StateLayout) : RecyclerView.ViewHolder(view)
}
