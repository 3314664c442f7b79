/*
 * Binds one board row with its cover, title, description and member count. The row shows either an
 * unread badge or a join-state control. Display settings come from the owning BoardsAdapter, which
 * also supplies the image request used to load the cover.
 */
package pdb.app.profilebase

import androidx.core.view.isGone
import pdb.app.base.ui.BaseViewHolder
import pdb.app.profilebase.databinding.ItemBoardBinding
import pdb.app.wording.R
import unnamed.BoardItem
import unnamed.bindText
import unnamed.formatCount
import unnamed.formatNumber
import unnamed.setRadius

class BoardViewHolder(
    private val binding: ItemBoardBinding,
    adapter: BoardsAdapter
) : BaseViewHolder<BoardItem>(binding.root, adapter) {

    private val boardsAdapter = adapter

    init {
        bindClickListener(binding.root)
        bindClickListener(binding.joinState)
        binding.coverImage.setRadius(4)
        // With a null coverSize the layout's own cover size is kept. Otherwise the cover becomes a
        // square of that many pixels.
        adapter.coverSize?.let {
            binding.coverImage.run {
                layoutParams = layoutParams.apply {
                    width = it
                    height = it
                }
            }
        }
    }

    override fun bindWithPayloads(data: BoardItem, position: Int, payloads: List<Any>?) {
        // Unread rows never show the join control. A null unread count leaves the badge text
        // empty.
        if (data.showUnreadCount()) {
            binding.joinState.isGone = true
            binding.unreadText.bindText(
                data.unreadCount()?.formatCount(true) ?: ""
            )
        } else {
            binding.joinState.isGone = !boardsAdapter.showJoinState
            if (boardsAdapter.showJoinState) binding.joinState.applyState(data.joinState())
            binding.unreadText.isGone = true
            // BoardsAdapter.onJoinStateChanged sends payload 0. For a non-unread row this returns
            // before the cover, title and counts are reloaded. Unread rows always rebind fully.
            if (payloads?.lastOrNull() == 0) return // only the join state changed
        }
        boardsAdapter.placeholderRequest
            .load(data.coverUrl())
            .into(binding.coverImage)
        binding.titleText.text = data.name()
        binding.descText.text = data.desc()
        // The count is formatted before being inserted into the string resource.
        binding.memberCountText.text =
            itemView.context.getString(R.string.board_member_count, data.memberCount().formatNumber())
    }

}
