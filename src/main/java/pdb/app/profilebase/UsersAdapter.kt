/*
 * Shows a list of user profiles in a RecyclerView with two row layouts: AI profiles get a compact
 * row and every other profile gets a full user row. getItemViewType picks the layout, and
 * onCreateViewHolder builds the matching holder. A pool of post image views is shared by all full
 * rows, so images taken off one row can be reused by another. updateRelationFromEvent finds the
 * affected row and rebinds it with payload 1, which makes ViewHolder refresh only its follow and
 * chat widgets.
 */
package pdb.app.profilebase

import android.view.View
import android.view.ViewGroup

import androidx.core.util.Pools
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

import com.bumptech.glide.Glide

import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.ui.PDBImageView
import pdb.app.common.UserContext
import pdb.app.fundation.databinding.ItemAiFriendsFollowBinding
import pdb.app.profilebase.databinding.ItemUserBinding
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.user.UserProfile
import unnamed.AIUserProfile
import unnamed.RelationUpdateEvent
import unnamed.applyMaxLines
import unnamed.bindText
import unnamed.dp
import unnamed.getColorCompat
import unnamed.hasVoice
import unnamed.isOnline
import unnamed.roundImage
import unnamed.withAlpha

class UsersAdapter(
    val showFollowState: Boolean = false,
    val clickToUser: Boolean = true,
    val coverSize: Int? = null,
    private val showChat: Boolean = true,
    private val showOnline: Boolean = true,
    var statusText: String? = null,
    val showMbti: Boolean = false,
    val hideFollowState: Boolean = false,
) : BaseAdapter<UserProfile>() {

    companion object {
        /**
         * View type for AIUserProfile rows; every other item uses type 0.
         */
        private const val AI_FRIENDS = 1
    }

    /**
     * Keeps up to 10 released image views and is shared by all ViewHolder rows, so post thumbnails
     * move between rows instead of being inflated again.
     */
    private val imagePool = Pools.SimplePool<PDBImageView>(10)

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is AIUserProfile) {
            AI_FRIENDS
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<UserProfile> {
        return if (viewType == AI_FRIENDS) {
            val binding = ItemAiFriendsFollowBinding.inflate(layoutInflater, parent, false)
            AIViewHolder(binding, this)
        } else {
            val binding = ItemUserBinding.inflate(layoutInflater, parent, false)
            ViewHolder(binding, this)
        }
    }

    class AIViewHolder(val binding: ItemAiFriendsFollowBinding, val adapter: UsersAdapter) :
        BaseViewHolder<UserProfile>(binding.root, adapter) {
        init {
            binding.ivCover.roundImage()
            bindClickListener(binding.root)
            bindClickListener(binding.ivFollowState)
        }

        /**
         * Clicks on the follow icon skip navigation. Other clicks open the AI friend only when the
         * item is an AIFriendBean; super runs for every click.
         */
        override fun onItemClick(v: View, position: Int) {
            super.onItemClick(v, position)
            if (v.id != pdb.app.fundation.R.id.ivFollowState) {
                adapter.getItemOrNull(position)?.let {
                    if (it is AIFriendBean) {
                        Router.toAIFriend(it.id)
                    }
                }
            }
        }

        override fun bindWithPayloads(data: UserProfile, position: Int, payloads: List<Any>?) {
            // The cast holds because getItemViewType sends only AIUserProfile items to this
            // holder.
            val aiFriend = data as AIUserProfile
            binding.ivFollowState.visibility = if (adapter.hideFollowState) View.GONE else View.VISIBLE
            if (aiFriend.isFollowed()) {
                binding.ivFollowState.setImageResource(pdb.app.base.R.drawable.ic_mutual)
            } else {
                binding.ivFollowState.setImageResource(pdb.app.base.R.drawable.ic_add_plus)
            }
            adapter.placeholderRequest.load(aiFriend.coverURL).into(binding.ivCover.cover)
            binding.tvName.text = aiFriend.name
            binding.tvDesc.bindText(aiFriend.language?.name)
        }
    }

    class ViewHolder(val binding: ItemUserBinding, val adapter: UsersAdapter) :
        BaseViewHolder<UserProfile>(binding.root, adapter) {

        init {
            bindClickListener(binding.root)
            bindClickListener(binding.userStateView)
            bindClickListener(binding.ivChat)
            bindClickListener(binding.ivFollowChatState)
            binding.tvDesc.applyMaxLines(3)
            // Runs once per holder, so coverSize is fixed when the row is created; null keeps the
            // layout's own size.
            adapter.coverSize?.let { size ->
                binding.ivCover.updateLayoutParams {
                    width = size
                    height = size
                }
            }
        }

        val coverRequest by lazy {
            Glide.with(binding.root).asDrawable().placeholder(pdb.app.base.R.color.gray_03)
        }

        override fun onItemClick(v: View, position: Int) {
            // Only taps on the row itself are handled here, and only when clickToUser is set;
            // clicks on the chat and follow views do nothing in this method.
            if (v.id == R.id.layoutItemUser && adapter.clickToUser) {
                val user = adapter.getItem(position)
                Router.toUser(user.id)
            }
        }

        override fun bindWithPayloads(data: UserProfile, position: Int, payloads: List<Any>?) {
            val currentUser = UserContext.isCurrentUser(data.id)
            // For the current user or when follow state is hidden, the fixed text "enemies" is
            // used. Otherwise it is the block status, or "none" if there is none.
            val statusText = if (currentUser || adapter.hideFollowState) {
                "enemies"
            } else {
                data.blockStatus() ?: "none"
            }
            // Two layouts for follow state: the separate state view plus chat icon, or the
            // combined follow/chat view. Both the state view and the chat icon are hidden for the
            // current user.
            if (adapter.showFollowState && !adapter.hideFollowState) {
                binding.userStateView.isVisible = !currentUser
                binding.userStateView.updateStatus(data.followStatus(), statusText)

                if (data.showChatIcon() && adapter.showChat && !currentUser) {
                    binding.ivChat.isVisible = true
                } else binding.ivChat.isGone = true
            } else {
                binding.ivFollowChatState.followingShowChat = data.showChatIcon()
                binding.ivFollowChatState.updateFollowState(data.followStatus(), statusText)
                binding.userStateView.isGone = true
                binding.ivChat.isGone = true
            }

            // A payload of 1 only refreshes the follow state
            if (payloads?.firstOrNull() == 1) {
                return
            }

            // Everything below is skipped for payload 1, so the follow widgets above must be bound
            // before that check.
            binding.tvMBTI.setPronounText(null, null)
            binding.tvMBTI.setPronounText(data.compatibilityRelation()?.type.takeIf { data.compatibilityRelation()?.shown == true }, data.compatibilityRelation()?.link)
            binding.tvMBTI.setTextEmptyGone(if (adapter.showMbti) data.mbti() else data.personalities())

            coverRequest.load(data.coverUrl()).placeholder(pdb.app.base.R.drawable.ic_default_avatar).into(binding.ivCover.cover)
            binding.ivCover.hasVoice = data.hasVoice()
            binding.tvTitle.setUser(data)
            // When showOnline is false, viewOnline's visibility is never touched and keeps its
            // layout default.
            if (adapter.showOnline) {
                binding.viewOnline.isVisible = data.isOnline()
            }

            // post images
            binding.imagesContainer.bindImages(data.latestPostImages(), adapter.placeholderRequest, { adapter.imagePool.acquire() }) {
                // Only PDBImageView instances go back into the shared pool.
                if (it is PDBImageView) {
                    adapter.imagePool.release(it)
                }
            }
            val behaviour = data.behaviour()
            // Each branch sets the background, text color and left padding, so a recycled row
            // never keeps the green tag style from an earlier bind.
            if (behaviour?.prompt.isNullOrEmpty()) {
                // bio
                binding.tvDesc.bindText(data.bio())
                binding.tvDesc.background = null
                binding.tvDesc.setTextColor(context.getColorCompat(pdb.app.base.R.color.gray_04))
                binding.tvDesc.updatePadding(left = 0)
            } else {
                binding.tvDesc.bindText(behaviour?.prompt)
                // Prompt tag
                if (behaviour?.isCommon == true) {
                    binding.tvDesc.setBackgroundColor(context.getColorCompat(pdb.app.base.R.color.pbdgreen_04).withAlpha(0.05f))
                    binding.tvDesc.setTextColor(context.getColorCompat(pdb.app.base.R.color.pbdgreen_05))
                    binding.tvDesc.updatePadding(left = dp(4))
                } else {
                    binding.tvDesc.background = null
                    binding.tvDesc.setTextColor(context.getColorCompat(pdb.app.base.R.color.gray_04))
                    binding.tvDesc.updatePadding(left = 0)
                }
            }
        }
    }

    /**
     * Relies on the same payload 1 that bindWithPayloads treats as follow-only, so the rest of the
     * row is not rebound.
     */
    fun updateRelationFromEvent(event: RelationUpdateEvent) {
        // update data
        if (getItemOrNull(event.position)?.id != event.userId) {
            // 列表已经更新，当前item变化，重新查找当前值
            var index = 0
            // any stops at the first match, so index holds that position. For example, if
            // event.position is 5 but the user is now at 6, the row at 6 is updated. If no visible
            // row matches, nothing is changed or notified.
            if (!visibleRange.any {
                    index = it
                    getItemOrNull(it)?.id == event.userId
                }) return
            (getItem(index)).updateRelationState(event.followState, null)
            notifyItemChanged(index, 1)
        } else {
            (getItem(event.position)).updateRelationState(event.followState, null)
            notifyItemChanged(event.position, 1)
        }

    }
}
