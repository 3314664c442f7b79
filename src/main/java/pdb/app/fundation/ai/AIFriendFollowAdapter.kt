/*
 * Shows a list of AI friends, each with a circular cover, name, language line and a follow-state
 * icon. Each row is cast to AIFriendItem when bound. A row click opens that friend's page. A click
 * on the follow icon opens nothing here. A FollowEvent updates the flag of a matching row that is
 * on screen and redraws that row. One flag set at construction hides the follow icon and also
 * stops row clicks from opening the friend.
 */
package pdb.app.fundation.ai

import android.view.View
import android.view.ViewGroup
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.fundation.R as FundationR
import pdb.app.fundation.databinding.ItemAiFriendsFollowBinding
import pdb.app.repo.ai.AIFriendBean
import unnamed.AIFriendItem
import unnamed.FollowEvent
import unnamed.ListItem
import unnamed.makeCircular
import unnamed.setAIFriendLanguage

class AIFriendFollowAdapter(val hideFollowButton: Boolean = false) :
    BaseAdapter<ListItem>() {

    class ViewHolder(
        val binding: ItemAiFriendsFollowBinding,
        val adapter: AIFriendFollowAdapter
    ) :
        BaseViewHolder<ListItem>(binding.root, adapter) {

        init {
            // Styling and click wiring run once per created holder, not on every bind.
            binding.ivCover.makeCircular()
            bindClickListener(binding.root)
            bindClickListener(binding.ivFollowState)
        }

        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            // Navigation needs the follow icon to be shown and the click to land outside it. With
            // hideFollowButton true, no click navigates.
            if (!adapter.hideFollowButton && view.id != FundationR.id.ivFollowState) {
                // The item is cast to AIFriendBean here. A row of any other type gives null and
                // nothing happens.
                val item = adapter.getItemOrNull(position) as? AIFriendBean
                item?.let { Router.toAIFriend(it.id) }
            }
        }

        override fun bindWithPayloads(
            data: ListItem,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // This is a hard cast, so a ListItem that is not an AIFriendItem throws. Payloads are
            // ignored and the whole row is rebound.
            val item = data as AIFriendItem
            binding.ivFollowState.visibility = if (adapter.hideFollowButton) View.GONE else View.VISIBLE
            // A followed friend shows the mutual icon, and an unfollowed friend shows the add
            // icon.
            if (item.isFollowed()) {
                binding.ivFollowState.setImageResource(R.drawable.ic_mutual)
            } else {
                binding.ivFollowState.setImageResource(R.drawable.ic_add_plus)
            }
            adapter.placeholderRequest.load(item.coverURL).into(binding.ivCover.cover)
            binding.tvName.text = item.name
            binding.tvDesc.setAIFriendLanguage(item.language?.name)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ListItem> {
        val binding = ItemAiFriendsFollowBinding.inflate(inflater, parent, false)
        return ViewHolder(binding, this)
    }

    /**
     * Only positions in the visible range are checked. Off-screen items with the same id keep
     * their old flag until they are updated some other way.
     */
    fun updateFollowState(event: FollowEvent) {
        getVisibleRange().forEach { pos ->
            val item = getItemOrNull(pos) as? AIFriendItem
            if (item != null && event.id == item.id) {
                item.setFollowed(event.followed)
                notifyItemChanged(pos)
            }
        }
    }

}
