/*
 * Feeds the inbox's new-chats RecyclerView, giving each ChatItem subtype its own view type and
 * view holder. getItemViewType assigns a code to each subtype, and onCreateViewHolder maps those
 * same codes back to holders, so the two methods must change together. Rows are compared by id for
 * identity and by equals for content. Request rows show a cover, an unread badge and a status
 * taken from the item. Bubbling, bubbling-hint and contacts rows show fixed content, and every
 * holder registers its root as clickable in init.
 */
package pdb.app.inbox.adapter

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.R
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.inbox.databinding.ItemInboxBubbilingHintBinding
import pdb.app.inbox.databinding.ItemInboxNewRequestBinding
import pdb.app.wording.R as WordingR
import unnamed.BubblingHintItem
import unnamed.BubblingItem
import unnamed.ChatItem
import unnamed.ContactsItem
import unnamed.RequestItem
import unnamed.applyCoverStyle
import unnamed.colorOf
import unnamed.dp
import unnamed.roundCorners

/**
 * Two items are the same row when their ids match. A row is rebound only when ChatItem's equals
 * reports a difference.
 */
private val diffCallback = object : DiffUtil.ItemCallback<ChatItem>() {

    override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        return oldItem == newItem
    }
}

class InboxNewChatsAdapter : BaseAsyncAdapter<ChatItem>(diffCallback) {

    companion object {}

    override fun getItemViewType(position: Int): Int {
        // The when is an expression with no else branch, so it must cover every ChatItem subtype;
        // a new subtype will not compile until it gets a code here. The codes count down from the
        // top of the Int range: ContactsItem gives 2147483647, BubblingItem 2147483646,
        // BubblingHintItem 2147483645, and RequestItem gives 0.
        return when (val item = getItem(position)) {
            is ContactsItem -> Int.MAX_VALUE
            is BubblingItem -> Int.MAX_VALUE - 1
            is BubblingHintItem -> Int.MAX_VALUE - 2
            is RequestItem -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChatItem> {
        // A code not listed here throws at creation instead of binding the wrong holder.
        return when (viewType) {
            // request
            0 -> RequestViewHolder(ItemInboxNewRequestBinding.inflate(inflater, parent, false), this)
            //bubbling hint
            Int.MAX_VALUE - 2 -> BubblingHintViewHolder(ItemInboxBubbilingHintBinding.inflate(inflater, parent, false), this)
            // bubbling
            Int.MAX_VALUE - 1 -> BubblingViewHolder(TextCover(availableContext), this)
            // Contacts
            Int.MAX_VALUE -> ContactsViewHolder(TextCover(availableContext), this)
            else -> throw RuntimeException("Unknown viewType($viewType) for InboxNewChatsAdapter")
        }
    }

    class RequestViewHolder(
        val binding: ItemInboxNewRequestBinding,
        val chatsAdapter: InboxNewChatsAdapter
    ) : BaseViewHolder<ChatItem>(binding.root, chatsAdapter) {
        init {
            bindClickListener(binding.root)
            binding.ivCover.applyCoverStyle()
            // Filled in the notification colour with white digits; the default badge has no stroke.
            binding.badgeView.updateStyle(
                colorOf(context, R.color.sematic_notification),
                colorOf(context, R.color.white)
            )

            // Replacing the inflated root's params means these margins override any margins set in
            // the item layout.
            binding.root.layoutParams = RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                marginStart = dp(12)
                marginEnd = dp(12)
                topMargin = dp(2)
            }
        }

        override fun bindWithPayloads(data: ChatItem, position: Int, payloads: MutableList<Any>) {
            // The cast relies on view type 0 being produced only for RequestItem; any other item
            // here throws ClassCastException. Payloads are ignored, so every bind rewrites every
            // field.
            data as RequestItem
            binding.viewOnline.isVisible = data.isOnline()
            // Expired requests hide the badge and show the fixed expired wording in gray. Other
            // requests show the item's unread count and status in orange.
            if (data.isExpired()) {
                binding.badgeView.isVisible = false
                binding.tvStatus.setText(WordingR.string.expired)
                binding.tvStatus.setTextColor(colorOf(context, R.color.gray_05))
            } else {
                binding.badgeView.setCount(data.unreadCount())
                binding.tvStatus.text = data.statusText()
                binding.tvStatus.setTextColor(colorOf(context, R.color.orange_04))
            }
            // Every request row loads its cover through the adapter's single placeholderRequest
            // builder, so they all share its request options.
            chatsAdapter.placeholderRequest
                .load(data.coverUrl())
                .into(binding.ivCover)
            // Both branches set the alpha, so a reused holder never keeps the 0.3 dimming from an
            // expired item. Copying the value to the status keeps the two in step.
            binding.ivCover.alpha = if (data.isExpired()) 0.3F else 1F
            binding.tvStatus.alpha = binding.ivCover.alpha
        }
    }

    class BubblingHintViewHolder(
        val binding: ItemInboxBubbilingHintBinding,
        val chatsAdapter: InboxNewChatsAdapter
    ) : BaseViewHolder<ChatItem>(binding.root, chatsAdapter) {
        init {
            bindClickListener(binding.root)
            binding.root.roundCorners(12)
            // The hint row has a fixed height of 60dp and a wrapping width, with no side margins,
            // unlike the other rows.
            binding.root.layoutParams = RecyclerView.LayoutParams(WRAP_CONTENT, dp(60)).apply {
                topMargin = dp(2)
            }
        }

        /**
         * The data is ignored; every hint row shows the same two resource strings.
         */
        override fun bindWithPayloads(data: ChatItem, position: Int, payloads: MutableList<Any>) {
            binding.tvTitle.setText(WordingR.string.inbox_bubbling_hint_title)
            binding.tvSubtitle.setText(WordingR.string.inbox_bubbling_hint_subtitle)
        }
    }

    class BubblingViewHolder(
        val cover: TextCover,
        val chatsAdapter: InboxNewChatsAdapter
    ) : BaseViewHolder<ChatItem>(cover, chatsAdapter) {
        init {
            bindClickListener(cover)
            // TextCover is built in code without a parent, so its RecyclerView layout params must
            // be set here.
            cover.layoutParams = RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                marginStart = dp(12)
                marginEnd = dp(12)
                topMargin = dp(2)
            }
            cover.textView.applyCoverStyle()
            // The border drawable is drawn as a foreground, on top of the text view's content.
            cover.textView.foreground = ContextCompat.getDrawable(context, R.drawable.border_cirder)
        }

        /**
         * The item's data is not read, so every bubbling row looks the same.
         */
        override fun bindWithPayloads(data: ChatItem, position: Int, payloads: MutableList<Any>) {
            cover.textView.text = "\uD83D\uDC23" // hatching chick emoji
            cover.tvName.text = "???"
        }
    }

    class ContactsViewHolder(
        val cover: TextCover,
        val chatsAdapter: InboxNewChatsAdapter
    ) : BaseViewHolder<ChatItem>(cover, chatsAdapter) {
        init {
            bindClickListener(cover)
            cover.layoutParams = RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                marginStart = dp(12)
                marginEnd = dp(12)
                topMargin = dp(2)
            }
            cover.textView.applyCoverStyle()
            // The background comes from the inbox module's R, because the plain R import refers to
            // the base module.
            cover.textView.setBackgroundResource(pdb.app.inbox.R.drawable.bg_inbox_contacts)
        }

        override fun bindWithPayloads(data: ChatItem, position: Int, payloads: MutableList<Any>) {
            cover.textView.text = "\uD83D\uDE3C" // cat face with wry smile emoji
            // getText keeps any styling in the string resource, unlike getString.
            cover.tvName.text = context.getText(WordingR.string.contacts)
        }
    }
}
