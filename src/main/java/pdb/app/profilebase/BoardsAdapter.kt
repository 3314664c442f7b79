package pdb.app.profilebase

import android.view.ViewGroup
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.profilebase.databinding.ItemBoardBinding
import pdb.app.profilebase.databinding.ItemExploreBoardBinding
import unnamed.BoardItem
import unnamed.JoinBoardBusEvent

class BoardsAdapter(
    val coverSize: Int? = null,
    val showJoinState: Boolean = true,
    private val clickable: Boolean = true,
) : BaseAdapter<BoardItem>() {

    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BoardItem> {
        // viewStyle 1 selects the explore layout. Any other value uses the plain board row.
        return if (viewType == 1) ExploreBoardViewHolder(ItemExploreBoardBinding.inflate(layoutInflater, parent, false), this)
        else BoardViewHolder(ItemBoardBinding.inflate(layoutInflater, parent, false), this)
    }

    fun onJoinStateChanged(event: JoinBoardBusEvent) {
        // A negative fromIndex means the position is unknown, so only visible rows are searched. A
        // given index is used only if the same board id is still there, so a shifted list never
        // updates the wrong row.
        val position = if (event.fromIndex < 0) {
            visibleRange.firstOrNull { getItemOrNull(it)?.id == event.boardId }
        } else {
            if (event.boardId == getItemOrNull(event.fromIndex)?.id) event.fromIndex
            else null
        }
        if (position != null) {
            getItem(position).updateJoinState(event.state)
            // Payload 0 lets BoardViewHolder rebind just the join state.
            notifyItemChanged(position, 0)
        }
    }

    companion object

}
