package pdb.app.chat.message.holder;

import android.content.Context;

import java.util.List;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.chat.widgets.MessageItemContainer;
import pdb.app.wording.R;

import unnamed.MessageListItem;

/**
 * Shows a fixed unknown-message string from the wording resources for every item bound to it,
 * after the base message holder's binding. The text view sits inside a MessageItemContainer that
 * serves as the row's view.
 */
public final class UnknownMessageViewHolder extends BaseMessageViewHolder {
    public final PBDTextView textView;
    public final ChatMassageAdapter adapter;

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        super.bind(data, position, payloads);
        this.textView.setText(R.string.inbox_unknown_message);
    }

    /**
     * Static so it can run inside the super constructor call. It returns the wrapper that becomes
     * the item view.
     */
    private static MessageItemContainer createContainer(PBDTextView textView) {
        Context context = textView.getContext();
        MessageItemContainer container = new MessageItemContainer(context);
        container.setContent(textView);
        return container;
    }

    public UnknownMessageViewHolder(PBDTextView textView, ChatMassageAdapter adapter) {
        super(createContainer(textView), adapter);
        this.textView = textView;
        this.adapter = adapter;
    }



}
