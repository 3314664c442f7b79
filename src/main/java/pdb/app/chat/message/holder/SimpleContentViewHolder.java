/*
 * Shows a centered line of text in the chat list, with its text and color taken from the bound
 * SimpleContent item. The constructor sets the fixed 12sp size, the full width and the padding.
 * Bind only picks the color and sets the text.
 */
package pdb.app.chat.message.holder;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.message.ChatMassageAdapter;

import unnamed.DensityUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;
import unnamed.ColorUtils;

public final class SimpleContentViewHolder extends BaseViewHolder<MessageListItem> {
    public final PBDTextView textView;
    public final ChatMassageAdapter adapter;

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        super.bind(data, position, payloads);
        MessageListItem.SimpleContent item = (MessageListItem.SimpleContent) data;
        int color;
        // Only the exact style string "green" selects green. Any other value, including null,
        // falls back to gray, because areEqual is null-safe and a missing style does not throw.
        if (Intrinsics.areEqual(item.getStyle(), "green")) {
            color = ColorUtils.getColor(getContext(), R.color.pbdgreen_04);
        } else {
            color = ColorUtils.getColor(getContext(), R.color.gray_05);
        }

        this.textView.setTextColor(color);
        this.textView.setText(item.getContent());
    }

    public SimpleContentViewHolder(PBDTextView textView, ChatMassageAdapter adapter) {
        super(textView, adapter);
        this.textView = textView;
        this.adapter = adapter;
        textView.setTextSize(12.0F);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int start = DensityUtils.dpToPx(48, getContext());
        // The end padding uses a different conversion helper from the start padding. Both are
        // given 48dp, and the top and bottom get 24dp each.
        int end = DensityUtils.dpToPxSystem(48);
        textView.setPadding(start, DensityUtils.dpToPx(24, getContext()), end, DensityUtils.dpToPx(24, getContext()));
    }

}
