/*
 * Binds a plain text chat message inside a MessageItemContainer wrapper, which is passed to the
 * base message holder. Each bind picks the text color by sender and shows a placeholder when the
 * message is deleted. It sets the size from an explicit level or from the message itself. It
 * requests a layout pass only when the shown text changes.
 */
package pdb.app.chat.message.holder;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.chat.widgets.MessageItemContainer;
import pdb.app.base.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;
import unnamed.MessageUtils;
import unnamed.ColorUtils;

public final class TextMessageViewHolder extends BaseMessageViewHolder {
    public final PBDTextView textView;
    public final ChatMassageAdapter adapter;

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        // The cast runs before super.bind, so items that are not messages fail here before any
        // base binding.
        MessageListItem.MessageItem item = (MessageListItem.MessageItem) data;
        super.bind(data, position, payloads);
        this.textView.setTextColor(item.isMine() ? ColorUtils.getColor(getContext(), R.color.solid_white_98) : ColorUtils.getColor(getContext(), R.color.gray_02));
        CharSequence text;
        if (MessageUtils.isDeleted(item.getMessage())) {
            text = getContext().getString(R.string.chat_message_was_deleted);
        } else {
            text = item.getMessage().getText();
        }

        boolean needsLayout = false;
        TextView view = this.textView;
        Integer sizeLevel = item.getTextSizeLevel();
        // An explicit size level on the item takes priority over the size derived from the
        // message.
        view.setTextSize(sizeLevel != null ? MessageUtils.textSizeOfLevel(sizeLevel.intValue()) : MessageUtils.textSizeOf(item.getMessage()));
        // Relayout only when the text actually changes to something non-empty
        if (!Intrinsics.areEqual(this.textView.getText(), text)) {
            if (text.length() > 0) {
                needsLayout = true;
            }
        }

        this.textView.setText(text);
        if (needsLayout) {
            this.textView.requestLayout();
        }
    }

    /**
     * Static because it runs as an argument to the super constructor, before any instance field
     * can be used. The text view becomes the container's content, and the container becomes the
     * item view.
     */
    private static MessageItemContainer createContainer(PBDTextView textView) {
        Context context = textView.getContext();
        MessageItemContainer container = new MessageItemContainer(context);
        container.setContent(textView);
        return container;
    }

    public TextMessageViewHolder(PBDTextView textView, ChatMassageAdapter adapter) {
        super(createContainer(textView), adapter);
        this.textView = textView;
        this.adapter = adapter;
    }

}
