/*
 * Every row uses the same item layout, and the holder picks what to fill by the item's type. A
 * board gets its cover, name and unread badge, a trending image gets only its picture, and any
 * other item is blanked. Images load through the adapter's placeholderRequest, and taps on a whole
 * row go to the base adapter's click handling.
 */
package pdb.app.community

import android.view.ViewGroup
import androidx.core.view.isVisible
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.community.databinding.ItemBoardWithUnreadBinding
import unnamed.BoardItem
import unnamed.BoardListItem
import unnamed.TrendingImageItem

/**
 * The strip of followed boards on the community Explore page: each board with its cover, name and
 * unread count; the trending picture leads it.
 */
class HomeBoardsAdapter : BaseAdapter<BoardListItem>() {

    /** Shows [boards] in place of the current ones. */
    fun submitList(boards: List<BoardListItem>) = replaceItems(boards)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BoardListItem> =
        BoardHolder(ItemBoardWithUnreadBinding.inflate(inflater, parent, false), this)

    class BoardHolder(
        private val binding: ItemBoardWithUnreadBinding,
        private val boardsAdapter: HomeBoardsAdapter,
    ) : BaseViewHolder<BoardListItem>(binding.root, boardsAdapter) {

        init {
            bindClickListener(binding.root)
        }

        override fun bind(data: BoardListItem, position: Int) {
            when (data) {
                is BoardItem -> {
                    boardsAdapter.placeholderRequest.load(data.coverUrl()).into(binding.ivCover)
                    // Rows are recycled across item types, so every branch sets the visibility of
                    // both texts.
                    binding.tvName.isVisible = true
                    binding.tvName.text = data.name()
                    // A missing count is treated as 0, which hides the badge; a count of 3 shows
                    // "3".
                    val unread = data.unreadCount() ?: 0
                    binding.tvUnreadCount.isVisible = unread > 0
                    binding.tvUnreadCount.text = unread.toString()
                }

                is TrendingImageItem -> {
                    boardsAdapter.placeholderRequest.load(data.imageUrl).into(binding.ivCover)
                    binding.tvName.isVisible = false
                    binding.tvUnreadCount.isVisible = false
                }

                else -> {
                    // Clearing the image keeps a recycled row from showing a previous item's
                    // cover.
                    binding.ivCover.setImageDrawable(null)
                    binding.tvName.isVisible = false
                    binding.tvUnreadCount.isVisible = false
                }
            }
        }
    }
}
