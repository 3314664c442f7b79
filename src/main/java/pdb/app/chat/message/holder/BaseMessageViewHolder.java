/*
 * Common binding for chat message rows. Each subclass wraps its content in a MessageItemContainer
 * and must call this bind first (CallSuper). It sets the reply preview, side, sync status,
 * read-receipt avatar, reactions, sender avatar and name, and finally the bubble background. The
 * constructor makes the row full-width with wrapped height and registers click and long-click
 * listeners on the container and its parts. Avatar image loading and bubble drawables come from
 * the adapter's shared Glide requests and message cache.
 */
package pdb.app.chat.message.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import io.getstream.chat.android.client.models.Attachment;
import io.getstream.chat.android.client.models.Message;

import java.util.Iterator;
import java.util.List;

import pdb.app.base.ui.BaseViewHolder;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.chat.widgets.MessageItemContainer;

import unnamed.ColorUtils;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;
import unnamed.MessageUtils;

public abstract class BaseMessageViewHolder extends BaseViewHolder<MessageListItem> {
    public final
    MessageItemContainer messageContainer;

    public final
    ChatMassageAdapter messageAdapter;


    @Override
    @CallSuper
    public void bind(MessageListItem data, int position,
                     List<Object> payloads) {
        Intrinsics.checkNotNullParameter(data, "data");
        MessageListItem.MessageItem item = (MessageListItem.MessageItem) data;
        MessageItemContainer container = this.messageContainer;
        Message replyTo = item.getMessage().getReplyTo();
        // Deleted messages get no reply preview, because null is passed in place of replyTo.
        boolean showReply = !MessageUtils.isDeleted(item.getMessage());
        // When bindMessage returns false, the reply slot falls back to the first refer attachment,
        // or to null if there is none.
        if (!container.bindMessage(showReply ? replyTo : null, null, item.getBlurAvatar())) {
            MessageItemContainer container1 = this.messageContainer;
            Iterator<Attachment> attachmentIterator = item.getMessage().getAttachments().iterator();

            Attachment referAttachment;

            // This loop returns the first attachment that isReferAttachment accepts. For example,
            // [file, refer, refer] gives the first refer, and an empty list gives null.
            while (true) {
                Attachment candidate;
                if (attachmentIterator.hasNext()) {
                    candidate = attachmentIterator.next();
                    if (!MessageUtils.isReferAttachment(candidate)) {
                        continue;
                    }

                    referAttachment = candidate;
                    break;
                }

                referAttachment = null;
                break;
            }

            container1.showAttachmentReply(referAttachment,
                 messageAdapter.getPlaceholderRequest());
        }

        // LTR means another person's message. The avatar visibility check below reads isLTR back,
        // so this call must come before it.
        this.messageContainer.setLTR(!item.isMine());
        this.messageContainer.setSyncStatus(item.getSyncStatus());
        this.messageContainer.setUserAvatar(item.getReadUser(), messageAdapter.getPlaceholderRequest());
        this.messageContainer.setReactions(item.getReactions());
        View chatAvatarView = this.messageContainer.getChatAvatarView();
        // The sender avatar is shown only on other people's messages (LTR), and only on the header
        // row.
        chatAvatarView.setVisibility(this.messageContainer.isLTR() && item.isHeader() ? View.VISIBLE : View.GONE);
        if (this.messageContainer.getChatAvatarView().getVisibility() == View.VISIBLE) {
            // A blurred avatar goes through the adapter's bitmap request and applyBlur; otherwise
            // the placeholder request loads the image directly.
            if (item.getBlurAvatar()) {
                RequestBuilder<Bitmap> requestBuilder =
                        messageAdapter.getAvatarBitmapRequest().load(item.getMessage().getUser().getImage());
                Intrinsics.checkNotNullExpressionValue(requestBuilder, "adapter.glideCoverBlurRe\u2026(data.message.user.image)");
                ColorUtils.applyBlur(requestBuilder, this.messageContainer.getChatAvatarView(), 8,
                        true).into(this.messageContainer.getChatAvatarView());
            } else {
                messageAdapter.getPlaceholderRequest().load(item.getMessage().getUser().getImage()).into(this.messageContainer.getChatAvatarView());
            }

        }

        // A blurred avatar is disabled so the click listener bound in the constructor does not
        // fire on it.
        this.messageContainer.getChatAvatarView().setEnabled(!item.getBlurAvatar());
        // The sender's name appears only when the item asks for names and this is the header row;
        // otherwise null is passed.
        this.messageContainer.setUsername(item.getShowName() && item.isHeader() ? item.getMessage().getUser().getName() : null);
        MessageItemContainer contentContainer = this.messageContainer;
        Drawable background = null;
        // View type 2 never gets a background. For type 1, a message with no reply id and no refer
        // attachment gets a null background and returns early. For example, type 1 with an empty
        // replyMessageId and attachments [image] ends with a null background. All other cases go
        // on to the emoji check.
        if (item.getViewType() != 2) {
            if (item.getViewType() == 1) {
                CharSequence replyMessageId =
                        item.getMessage().getReplyMessageId();
                if (replyMessageId == null || replyMessageId.length() == 0) {
                    Iterator<Attachment> iterator = item.getMessage().getAttachments().iterator();
                    boolean hasReferAttachment;

                    while (true) {
                        if (iterator.hasNext()) {
                            if (!MessageUtils.isReferAttachment(iterator.next())) {
                                continue;
                            }

                            hasReferAttachment = true;
                            break;
                        }

                        hasReferAttachment = false;
                        break;
                    }

                    if (!hasReferAttachment) {
                        contentContainer.setContentBackground(null);
                        return;
                    }
                }
            }

            Integer emojiCount = item.getFullEmojiCount();
            // Messages made only of emoji get no bubble unless they carry referenced content
            if ((emojiCount != null ? emojiCount : 0) <= 0 || this.messageContainer.getHasReferContent()) {
                // The bubble drawable comes from the adapter's message cache, keyed by whether the
                // message is someone else's and whether it is a header row.
                background = this.messageAdapter.getMessageCache().getDrawable(this.getContext(), !item.isMine(), item.isHeader());
            }
        }

        contentContainer.setContentBackground(background);
    }

    public BaseMessageViewHolder(MessageItemContainer container,
                                 ChatMassageAdapter adapter) {
        super(container, adapter);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.messageContainer = container;
        this.messageAdapter = adapter;
        // RecyclerView layout params make each message row match the list width and wrap its
        // content height.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.bindClickListener(container.getChatAvatarView());
        // The avatar, the whole container and the content layout each get click listeners; only
        // the content layout and the container also get long-click listeners.
        this.bindClickListener(container);
        this.bindClickListener(container.getContentLayout());
        this.bindLongClickListener(container.getContentLayout());
        this.bindLongClickListener(container);
    }

    public final MessageItemContainer getMessageContainer() {
        return this.messageContainer;
    }
}
