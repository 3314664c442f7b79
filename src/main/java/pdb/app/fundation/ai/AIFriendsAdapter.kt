/*
 * Displays a RecyclerView list that mixes an add tile with AI friend cards, diffed off the main
 * thread by a DiffUtil callback that matches friends by id. A friend card is redrawn only when its
 * follow state, follower count, name or cover URL changes. getItemViewType uses Int.MIN_VALUE to
 * mark the add tile, and onCreateViewHolder builds the matching holder from that value. Each
 * friend card loads its cover twice: once blurred as the card background and once as a thumbnail.
 * updateFollowState changes visible items in place, so a follow change shows without submitting a
 * new list.
 */
package pdb.app.fundation.ai

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import pdb.app.base.R.color
import pdb.app.base.R.drawable
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.common.UserContext
import pdb.app.fundation.R
import pdb.app.fundation.databinding.ItemAddAiFriendBinding
import pdb.app.fundation.databinding.ItemAiFriendBinding
import pdb.app.repo.ai.AIFriendBean
import pdb.app.wording.R.string
import unnamed.AIFriendItem
import unnamed.AddItem
import unnamed.FollowEvent
import unnamed.IconSpan
import unnamed.ListItem
import unnamed.addPressAnimation
import unnamed.ColorUtils
import unnamed.dp
import unnamed.formatCount
import unnamed.getColorCompat
import unnamed.roundCorners
import unnamed.setTextOrGone

/**
 * [showFollow] 是否显示"Follow"文字和Follow图标，默认显示
 */
class AIFriendsAdapter(
    val showFollow: Boolean = true,
    val lightTheme: Boolean = false
) : BaseAsyncAdapter<ListItem>(object : DiffUtil.ItemCallback<ListItem>() {
    /**
     * Friends match only by id. When the new item is not an AIFriendItem, the safe cast gives a
     * null id, so the comparison is false.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when (oldItem) {
            is AddItem -> oldItem == newItem
            is AIFriendItem -> oldItem.id == (newItem as? AIFriendItem)?.id
            else -> oldItem == newItem
        }
    }

    /**
     * DiffUtil calls this only after areItemsTheSame returned true, so the two items are already
     * known to be the same type.
     */
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when (oldItem) {
            is AddItem -> oldItem == newItem
            is AIFriendItem -> {
                val new = newItem as AIFriendItem
                oldItem.isFollowed() == new.isFollowed()
                        && oldItem.followerCount == new.followerCount
                        && oldItem.name == new.name
                        && oldItem.coverURL == new.coverURL
            }
            else -> oldItem == newItem
        }
    }
}) {

    // Created lazily so availableContext is first read when a card binds. All holders then share
    // this one request builder with its colour placeholder.
    val glideBlurRequest by lazy { Glide.with(availableContext).asDrawable().placeholder(color.common_placeholder_color) }

    // Int.MIN_VALUE is reserved for the add tile; every other item, of any type, gets 0 and a
    // friend card holder.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AddItem -> Int.MIN_VALUE
            is AIFriendItem -> 0
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ListItem> {
        return if (viewType == Int.MIN_VALUE) {
            val binding = ItemAddAiFriendBinding.inflate(inflater, parent, false)
            AddAIFriendViewHolder(binding, this)
        } else {
            val binding = ItemAiFriendBinding.inflate(inflater, parent, false)
            AIFriendViewHolder(binding, this)
        }
    }

    // Only positions in visibleRange are scanned, so items outside it keep their current follow
    // state here.
    fun updateFollowState(event: FollowEvent) {
        for (i in visibleRange) {
            val item = getItemOrNull(i)
            if (item is AIFriendItem && event.id == item.id) {
                // The item is changed in place, and notifyItemChanged then rebinds that row so the
                // follow button redraws.
                item.setFollowed(event.followed)
                notifyItemChanged(i)
            }
        }
    }

    class AddAIFriendViewHolder(
        val binding: ItemAddAiFriendBinding,
        val adapter: AIFriendsAdapter
    ) : BaseViewHolder<ListItem>(binding.root, adapter) {

        init {
            with(binding) {
                bgBlur.roundCorners(8)
                // The whole tile is clickable; the click goes to the base holder's onItemClick,
                // which this class does not override.
                bindClickListener(root)
            }
        }
    }

    class AIFriendViewHolder(
        val binding: ItemAiFriendBinding,
        val adapter: AIFriendsAdapter
    ) : BaseViewHolder<ListItem>(binding.root, adapter) {

        init {
            with(binding) {
                ivCover.roundCorners(6)
                ivBg.roundCorners(8)
                followLayout.addPressAnimation()

                bindClickListener(root)
                // followLayout is registered for clicks, but onItemClick below skips it for
                // navigation, so only the base handling applies to it.
                bindClickListener(followLayout)
                bindClickListener(ivEdit)
            }
        }

        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            // The edit icon opens the manage screen. Any other registered view except followLayout
            // opens the friend's page. If the item is not an AIFriendBean, nothing happens.
            if (view.id == R.id.ivEdit) {
                (adapter.getItemOrNull(position) as? AIFriendBean)?.apply {
                    Router.toAIFriendManage(id)
                }
            } else if (view.id != R.id.followLayout) {
                (adapter.getItemOrNull(position) as? AIFriendBean)?.apply {
                    Router.toAIFriend(id)
                }
            }
        }

        override fun bind(data: ListItem, position: Int, payloads: List<Any>) {
            data as AIFriendItem
            adapter.run {
                // The blurred copy of the cover, with blur radius 8, fills ivBg behind the card
                // content.
                ColorUtils.applyBlur(glideBlurRequest.load(data.coverURL), binding.ivBg, 8, true).into(binding.ivBg)
                placeholderRequest.load(data.coverURL).into(binding.ivCover)
            }
            // The edit icon is shown only when the current user created this friend.
            binding.ivEdit.isVisible = UserContext.isCurrentUser(data.creatorId)
            binding.tvName.text = data.name
            binding.tvLang.setTextOrGone(data.language?.name)
            // The language badge background follows tvLang, so it hides whenever setTextOrGone
            // hides the text.
            binding.bgBlur.isVisible = binding.tvLang.isVisible

            val builder = PBDTextView.RangeSafeSpannable {}

            // The star goes on a single space: start is the length before the append and the end
            // is one past it. A second space then separates the star from the count.
            if (data.isBestAI) {
                val iconSpan = IconSpan(
                    context,
                    drawable.ic_star_filled,
                    drawable = ContextCompat.getDrawable(context, drawable.ic_star_filled)?.apply {
                        // Bounds are set to 10dp square and the star is tinted white, so the span
                        // draws at a fixed size.
                        setBounds(0, 0, 10.dp(), 10.dp())
                        setTint(getColor(color.solid_white_100_a90))
                    })
                val start = builder.length
                builder.append(" ")
                builder.setSpan(iconSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            }
            builder.append(data.followerCount.formatCount())
                .append(" ").append(context.getString(string.inbox_tab_followers))

            // The mutable builder is copied into an immutable SpannedString before it is handed to
            // the view.
            binding.tvFollowers.text = SpannedString(builder)

            // In the light theme the background is always content_bg. Otherwise a followed friend
            // gets bg_ai_follow and an unfollowed one gets backtrans_10.
            binding.followLayout.setBackgroundResource(if (adapter.lightTheme) {
                color.content_bg
            } else if (data.isFollowed()) {
                R.drawable.bg_ai_follow
            } else {
                color.backtrans_10
            })
            // When showFollow is false, the whole follow control is hidden and no icon or tint is
            // set.
            if (adapter.showFollow) {
                binding.followLayout.isVisible = true
                val iconTint =
                    if (adapter.lightTheme) context.getColorCompat(color.gray_02) else context.getColorCompat(color.solid_white_100_a90)

                // The label shows only when followed; the icon switches between the feather and
                // the plus, and both share one tint.
                binding.tvFollow.isVisible = data.isFollowed()
                if (data.isFollowed()) {
                    binding.ivFollow.setImageResource(drawable.ic_feather)
                } else {
                    binding.ivFollow.setImageResource(drawable.ic_add_plus)
                }
                binding.ivFollow.imageTintList = ColorStateList.valueOf(iconTint)
                binding.tvFollow.setTextColor(iconTint)
            } else {
                binding.followLayout.isVisible = false
            }
        }
    }
}
