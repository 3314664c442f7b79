/*
 * Renders the expired-chat footer, a centered 12sp gray sentence in which the embedded duration
 * phrase is colored green. The constructor sets the view's fixed look once. Each bind rebuilds the
 * text from two string resources, finds the phrase inside the full sentence and colors only that
 * range.
 */
package pdb.app.chat.message.holder;

import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.base.R;

import unnamed.ChatChannelUtilsKt;
import unnamed.DensityUtils;
import kotlin.jvm.functions.Function0;
import unnamed.MessageListItem;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.Unit;
import unnamed.ColorUtils;

public final class FooterViewHolder extends BaseViewHolder<MessageListItem> {
    public final PBDTextView textView;
    public final ChatMassageAdapter adapter;

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        super.bind(data, position, payloads);
        MessageListItem.Footer item = (MessageListItem.Footer) data;
        TextView target = this.textView;
        PBDTextView.RangeSafeSpannable spannable = new PBDTextView.RangeSafeSpannable(new Function0() {
            @Override
            public Object invoke() {
                return Unit.INSTANCE;
            }
        });
        // The highlight phrase is built from the expired channel duration first, so that the same
        // string can be searched for inside the full sentence built on the next line.
        String highlight = getContext().getString(R.string.chat_expired_footer_tips_highligh, ChatChannelUtilsKt.getExpiredChannelDuration());
        spannable.append(getContext().getString(R.string.chat_expire_footer_tips, highlight));
        int index = StringsKt.indexOf(spannable, highlight, 0, false);
        // If the phrase is not found, indexOf returns -1 and the span starts at 0 instead of
        // failing. The end is clamped to the text length: with start 0, a phrase length of 20 and
        // a text length of 12, the span covers 0 to 12.
        int start = RangesKt.coerceAtLeast(index, 0);
        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE.
        spannable.setSpan(new ForegroundColorSpan(ColorUtils.getColor(getContext(), R.color.pbdgreen_04)), start, RangesKt.coerceAtMost(highlight.length() + start, spannable.length()), 18);
        // Wrapping in a SpannedString hands the view an immutable copy of the text and its spans.
        target.setText(new SpannedString(spannable));
    }

    public FooterViewHolder(PBDTextView textView, ChatMassageAdapter adapter) {
        super(textView, adapter);
        this.textView = textView;
        this.adapter = adapter;
        textView.setTextSize(12.0F);
        textView.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_05));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int start = DensityUtils.dpToPx(48, getContext());
        int end = DensityUtils.dpToPxSystem(48);
        textView.setPadding(start, DensityUtils.dpToPx(48, getContext()), end, DensityUtils.dpToPx(48, getContext()));
    }


}
