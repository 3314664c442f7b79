/*
 * Renders a group-invite message as a card. The binding's root is blurred with radius 18 and
 * placed in a MessageItemContainer. Bind sizes the banner, picks text colors from the container's
 * direction, and fills the image and three text fields from the MessageUtils invite helpers,
 * hiding empty texts. A tap looks the item up again by position and routes to its invite link.
 */
package pdb.app.chat.message.holder

import android.view.View
import androidx.core.view.updateLayoutParams
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.chat.databinding.ItemGroupChatInviteBinding
import pdb.app.chat.message.ChatMassageAdapter
import pdb.app.chat.widgets.MessageItemContainer
import unnamed.ColorUtils
import unnamed.MessageListItem
import unnamed.MessageUtils

class GroupInviteViewHolder(
    private val binding: ItemGroupChatInviteBinding,
    private val messageAdapter: ChatMassageAdapter,
) : BaseMessageViewHolder(
    MessageItemContainer(binding.root.context).apply {
        ColorUtils.blur(binding.root, 18)
        setContent(binding.root)
    },
    messageAdapter,
) {

    init {
        bindClickListener(binding.root)
        bindLongClickListener(binding.root)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        // Each step returns quietly, so the click ends without routing if there is no item at the
        // position, the item is not a MessageItem, the message is null, or the message has no
        // invite link.
        val adapterItem = messageAdapter.getItemOrNull(position) as? MessageListItem.MessageItem ?: return
        val message = adapterItem.message ?: return
        val link = MessageUtils.inviteLink(message) ?: return
        Router.tryRoute(link)
    }

    override fun bind(item: MessageListItem, position: Int, payloads: List<Any>) {
        super.bind(item, position, payloads)

        binding.ivImage.updateLayoutParams {
            // Width is 259/375 of the screen and height keeps a 259:100 ratio, so a 1080 px screen
            // gives 745 by 287.
            width = (context.resources.displayMetrics.widthPixels * 259 / 375f).toInt()
            height = (width * 100 / 259f).toInt()
        }

        // Text is gray_02 when the container is LTR and white otherwise, applied to all three text
        // views.
        val textColor = if (messageContainer.isLTR) {
            ColorUtils.getColor(context, R.color.gray_02)
        } else {
            ColorUtils.getColor(context, R.color.white)
        }
        binding.tvTitle.setTextColor(textColor)
        binding.tvContent.setTextColor(textColor)
        binding.tvFooter.setTextColor(textColor)

        // This cast is unchecked, unlike the safe cast in onItemClick, so bind requires a
        // MessageItem.
        val message = (item as MessageListItem.MessageItem).message
        messageAdapter.placeholderRequest
            .load(MessageUtils.inviteImage(message))
            .into(binding.ivImage)
        ColorUtils.setTextOrGone(binding.tvTitle, MessageUtils.inviteTitle(message))
        ColorUtils.setTextOrGone(binding.tvContent, MessageUtils.inviteContent(message))
        ColorUtils.setTextOrGone(binding.tvFooter, MessageUtils.inviteFooter(message))
    }
}
