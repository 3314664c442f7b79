/*
 * Renders a chat message that carries a link preview. Bind fixes the card width, fills the title,
 * subtitle and image from the first attachment that MessageUtils.isLink accepts, and always sets
 * the message text. A tap on the title, subtitle or image finds that attachment again by position
 * and routes to its URL.
 */
package pdb.app.chat.message.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import pdb.app.base.router.Router
import pdb.app.chat.databinding.ItemChatMessageLinkBinding
import pdb.app.chat.message.ChatMassageAdapter
import pdb.app.chat.widgets.MessageItemContainer
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.MessageListItem
import unnamed.MessageUtils

class LinkMessageViewHolder(
    private val binding: ItemChatMessageLinkBinding,
    private val adapter: ChatMassageAdapter
) : BaseMessageViewHolder(
    MessageItemContainer(binding.root.context).apply {
        ColorUtils.blur(binding.root, 18)
        setContent(binding.root)
    },
    adapter,
) {

    init {
        // tvContent only gets long-click handling, so tapping the message text itself does not
        // open the link.
        bindClickListener(binding.tvTitle)
        bindClickListener(binding.tvSubtitle)
        bindClickListener(binding.ivLinkImage)
        bindLongClickListener(binding.ivLinkImage)
        bindLongClickListener(binding.tvSubtitle)
        bindLongClickListener(binding.tvTitle)
        bindLongClickListener(binding.tvContent)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        val urlAttachment = adapter.getItem(position)
            .let { it as MessageListItem.MessageItem }
            .message
            .attachments
            .find(MessageUtils::isLink)

        // ogUrl is preferred over titleLink, and with no link attachment or both fields null the
        // click does nothing.
        val url = urlAttachment?.let { it.ogUrl ?: it.titleLink } ?: return
        Router.tryRoute(url)
    }

    override fun bind(item: MessageListItem, position: Int, payloads: List<Any>) {
        super.bind(item, position, payloads)

        // On a 1080 px screen, 243/375 gives 699 px, and if dpInt(12) returns 36 the card is 663
        // px wide.
        val width = (context.resources.displayMetrics.widthPixels * 243 / 375f).toInt() -
                DensityUtils.dpInt(12, context)

        binding.root.updateLayoutParams {
            this.width = width
        }

        val message = (item as MessageListItem.MessageItem).message
        val urlAttachment = message.attachments.find(MessageUtils::isLink)
        urlAttachment?.let {
            ColorUtils.setTextOrGone(binding.tvTitle, it.text)
            ColorUtils.setTextOrGone(binding.tvSubtitle, it.title)
            // The quote view shows when at least one of the two lines has text.
            binding.quote.isVisible =
                binding.tvTitle.isVisible || binding.tvSubtitle.isVisible
            adapter.placeholderRequest
                .load(it.imageUrl)
                .into(binding.ivLinkImage)
        }

        // The message text is set whether or not a link attachment was found.
        binding.tvContent.text = message.text
    }
}
