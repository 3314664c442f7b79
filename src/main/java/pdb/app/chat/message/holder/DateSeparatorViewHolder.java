/*
 * Shows a date separator row in the chat list by formatting the item's date as relative time text.
 * The formatted text goes into the single text view, which is also the row's root view.
 */
package pdb.app.chat.message.holder;

import java.util.List;

import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.message.ChatMassageAdapter;

import unnamed.MessageListItem;
import unnamed.TimeFormatter;

public final class DateSeparatorViewHolder extends BaseViewHolder<MessageListItem> {

  public final PBDTextView textView;

  public final ChatMassageAdapter adapter;

  @Override
  public void bind(MessageListItem data, int position, List<Object> payloads) {
    // Only DateSeparatorItem data may reach this holder; any other item type fails this cast.
    MessageListItem.DateSeparatorItem item = (MessageListItem.DateSeparatorItem) data;
    textView.setText(TimeFormatter.INSTANCE.formatTimeAgo(getContext(), item.getDate().getTime(), TimeFormatter.TimeType.NORMAL));
  }

  public DateSeparatorViewHolder(PBDTextView textView, ChatMassageAdapter adapter) {
    super(textView, adapter);
    this.textView = textView;
    this.adapter = adapter;
  }
}
