/*
 * Binds InboxItem entries into a single row layout, whatever the view type. bindWithPayloads fills
 * the row only for Message items. Both the row and ivMore register with the base holder's click
 * handling, which calls onItemClick. onItemClick looks the item up by position and routes only
 * taps that are not on ivMore.
 */
package pdb.app.inbox.adapter

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.inbox.R
import pdb.app.inbox.databinding.ItemInboxBaseMesasgeBinding
import pdb.app.repo.inbox.Message
import unnamed.InboxItem
import unnamed.TimeFormatter

/**
 * The notifications of one inbox tab: who did what, on what, and when. The more button (ivMore)
 * reaches the item click listener; a tap on the row opens what the notification is about.
 */
class InboxAdapter : BaseAdapter<InboxItem>() {

    /**
     * viewType is ignored, so every position gets a MessageViewHolder built on a non-attached row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InboxItem> =
        MessageViewHolder(ItemInboxBaseMesasgeBinding.inflate(inflater, parent, false), this)

    class MessageViewHolder(
        private val binding: ItemInboxBaseMesasgeBinding,
        adapter: InboxAdapter,
    ) : BaseViewHolder<InboxItem>(binding.root, adapter) {

        init {
            // Registers both the row and the more button, so both reach onItemClick, where the
            // clicked view's id tells them apart.
            bindClickListener(binding.root)
            bindClickListener(binding.ivMore)
        }

        override fun bindWithPayloads(data: InboxItem, position: Int, payloads: List<Any>?) {
            super.bindWithPayloads(data, position, payloads)
            // Only Message items fill the views; for any other item, the base bind is all that
            // runs.
            val message = data as? Message ?: return
            Glide.with(binding.ivIcon).load(message.icon()).into(binding.ivIcon)
            binding.tvUserTitle.text = message.userTitle(context)
            binding.tvUserSubtitle.text = message.userSubTitle()
            binding.tvTitle.text = message.title(context)
            binding.tvContent.text = message.content().orEmpty()
            binding.tvTimestamp.text = TimeFormatter.INSTANCE.formatTimeAgo(
                context, message.timestamp(), TimeFormatter.TimeType.NORMAL
            )
            // The first user's cover is loaded cropped to a circle. When there are no users or the
            // first has no cover URL, the run branch clears the view first, which cancels any
            // Glide load still pending from an earlier bind, and then sets the placeholder avatar.
            message.users().firstOrNull()?.coverUrl()?.let {
                Glide.with(binding.ivMainCover).load(it).circleCrop().into(binding.ivMainCover)
            } ?: run {
                Glide.with(binding.ivMainCover).clear(binding.ivMainCover)
                binding.ivMainCover.setImageResource(R.drawable.ph_lay_chat_avatar)
            }
        }

        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            // A tap on ivMore ends after the base handling. Any other tap routes the Message at
            // that position, and a null or non-Message item does nothing.
            if (view.id != R.id.ivMore) (getAdapterItem(position) as? Message)?.tryRouter()
        }

        // Reaches getItemOrNull through a cast of the holder's adapter to InboxAdapter.
        private fun getAdapterItem(position: Int): InboxItem? = (adapter as InboxAdapter).getItemOrNull(position)
    }
}
