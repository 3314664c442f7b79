package pdb.app.chat.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import unnamed.ItemClickListener
import unnamed.LocalReaction
import unnamed.dp
import unnamed.enableHardwareLayerBasedOnBlendMode

/**
 * Horizontal recyclable reaction picker using the existing RecyclerView base infrastructure.
 */
class ReactionPickerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr), ItemClickListener {

    /**
     * Stays null until a caller sets it; clicks are dropped while it is unset.
     */
    var onReactionClick: ((LocalReaction) -> Unit)? = null
    init {
        val verticalPadding = dp(6, context)
        val horizontalPadding = dp(6, context)
        // Lets items scroll through the 6dp padding instead of being clipped at its edge.
        clipToPadding = false
        enableHardwareLayerBasedOnBlendMode()
        setBackgroundResource(R.color.bg_03)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            context,
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
            false
        )
        ReactionPickerAdapter().also {
            it.setItemViewProvider(this)
            setAdapter(it)
        }
    }

    /**
     * Assumes the adapter set in init is still attached; any other adapter makes this cast throw.
     */
    fun submitReactions(reactions: List<LocalReaction>) {
        (adapter as ReactionPickerAdapter).replaceItems(reactions)
    }

    /**
     * position indexes the adapter's current list, so it must match the last replaceItems call.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, itemView: View, position: Int) {
        onReactionClick?.invoke((adapter as ReactionPickerAdapter).getItem(position))
    }
}
