/*
 * Displays a request footer row as one centered, green, 16sp medium-weight text that spans the
 * list width. The text comes straight from the bound RequestFooter item. All styling is applied
 * once in the constructor, so bind only swaps the text.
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
import unnamed.MessageListItem;
import unnamed.ColorUtils;

public final class RequestFooter extends BaseViewHolder<MessageListItem> {

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        super.bind(data, position, payloads);
        MessageListItem.RequestFooter item = (MessageListItem.RequestFooter) data;
        this.textView.setText(item.getContent());
    }

    public final PBDTextView textView;
    public final ChatMassageAdapter adapter;

    public RequestFooter(PBDTextView textView, ChatMassageAdapter adapter) {
        super(textView, adapter);
        this.textView = textView;
        this.adapter = adapter;
        textView.setTextSize(16.0F);
        // Weight 500 is medium on the standard 100 to 900 font weight scale.
        textView.setFontWeight(500);
        textView.setTextColor(ColorUtils.getColor(getContext(), R.color.pbdgreen_04));
        textView.setGravity(Gravity.CENTER);
        int vertical = DensityUtils.dpToPx(16, getContext());
        int horizontal = DensityUtils.dpToPx(24, getContext());
        // The text view itself is the row. Its RecyclerView params fill the list width and wrap
        // the text height.
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // Gives 24dp of padding at the left and right and 16dp at the top and bottom.
        textView.setPadding(horizontal, vertical, horizontal, vertical);
    }

}
