/*
 * Binds the chat list's Header row. Its own text, when present, always wins. Without text, a fixed
 * title is shown when the chat came from a bubble or a paper plane, and otherwise the header text
 * view is hidden. Every branch sets visibility explicitly, so a recycled holder never keeps a
 * previous item's state.
 */
package pdb.app.chat.message.holder;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import pdb.app.base.ui.BaseViewHolder;
import pdb.app.chat.databinding.ChatMessageHeaderBinding;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.wording.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;

/**
 * Holder for the Header row.
 */
public final class ChatHeader extends BaseViewHolder<MessageListItem> {
    public final
    ChatMessageHeaderBinding headerBinding;

    public final
    ChatMassageAdapter chatAdapter;

    @Override
    public void bind(MessageListItem data, int position,
                     List<Object> payloads) {
        Intrinsics.checkNotNullParameter(data, "data");
        MessageListItem.Header header = (MessageListItem.Header) data;
        CharSequence content = header.getContent();
        boolean isEmpty = false;
        // Null and empty content are treated the same, so neither one is shown as blank text.
        if (content == null || content.length() == 0) {
            isEmpty = true;
        }

        if (!isEmpty) {
            View headerView = this.headerBinding.tvHeader;
            Intrinsics.checkNotNullExpressionValue(headerView, "binding.tvHeader");
            headerView.setVisibility(View.VISIBLE);
            this.headerBinding.tvHeader.setText(header.getContent());
        } else if (header.getFromBubble()) {
            View headerView = this.headerBinding.tvHeader;
            Intrinsics.checkNotNullExpressionValue(headerView, "binding.tvHeader");
            headerView.setVisibility(View.VISIBLE);
            this.headerBinding.tvHeader.setText(R.string.chat_from_bubbling_title);
        } else if (header.getFromPagerPlane()) {
            View headerView = this.headerBinding.tvHeader;
            Intrinsics.checkNotNullExpressionValue(headerView, "binding.tvHeader");
            headerView.setVisibility(View.VISIBLE);
            this.headerBinding.tvHeader.setText(R.string.chat_from_paper_plane_title);
        } else {
            View headerView = this.headerBinding.tvHeader;
            Intrinsics.checkNotNullExpressionValue(headerView, "binding.tvHeader");
            // GONE rather than INVISIBLE, so a header with nothing to show takes no space.
            headerView.setVisibility(View.GONE);
        }
    }

    public ChatHeader(ChatMessageHeaderBinding binding,
                      ChatMassageAdapter adapter) {
        // The root is read before the parameter checks because the super call must come first, so
        // a null binding fails here.
        super(binding.getRoot(), adapter);
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        FrameLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        this.headerBinding = binding;
        this.chatAdapter = adapter;
    }

}
